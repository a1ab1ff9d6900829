package com.talvavia.snake.config;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * social_config 节点里的魅力等级: each level starts at its charm value and has its icon.
 */
public class CharmSocialConfig {

    @SerializedName("charm_level_list")
    public ArrayList<CharmLevel> charmLevels = new ArrayList<>();

    public static class CharmLevel {
        public int level;
        @SerializedName("charm")
        public long minCharm;     // 达到该等级所需魅力值
        @SerializedName("icon_url")
        public String iconUrl;
    }

    /**
     * A missing social_config gives an empty config, never null.
     */
    public static CharmSocialConfig parseSocialConfig(JsonElement socialConfig, Gson gson) {
        CharmSocialConfig config = null;
        if (socialConfig != null && socialConfig.isJsonObject()) {
            config = gson.fromJson(socialConfig, CharmSocialConfig.class);
        }
        return config != null ? config : new CharmSocialConfig();
    }
}
