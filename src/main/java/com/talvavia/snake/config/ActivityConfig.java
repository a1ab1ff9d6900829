/*
 * Parses the activity_config part of the server config into the campaign texts with Gson.
 */
package com.talvavia.snake.config;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * activity_config 节点：运营活动的文案
 */
public class ActivityConfig {

    public static class SpringRedPackConfig {
        public String desc = "";
    }

    @SerializedName("spring_red_pack")
    public SpringRedPackConfig springRedPackConfig = new SpringRedPackConfig();

    /**
     * Absent gives the defaults (empty texts), never null.
     */
    public static ActivityConfig parseFromConfigJson(JsonObject dataObj, Gson gson) {
        if (!dataObj.has("activity_config")) {
            return new ActivityConfig();
        }
        ActivityConfig config = gson.fromJson(dataObj.getAsJsonObject("activity_config"), ActivityConfig.class);
        // Gson leaves this field null when the JSON gives spring_red_pack as null, so it is reset
        // to empty defaults to keep the never-null rule.
        if (config.springRedPackConfig == null) {
            config.springRedPackConfig = new SpringRedPackConfig();
        }
        return config;
    }
}
