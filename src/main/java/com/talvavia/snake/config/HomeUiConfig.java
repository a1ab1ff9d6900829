/*
 * Maps the ui_config object onto icon image URL fields with Gson, and the two happymode keys land
 * in the rob-coin fields.
 */
package com.talvavia.snake.config;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class HomeUiConfig {
    public String free_icon_imgurl;
    public String free_lock_icon_imgurl;
    public String team_icon_imgurl;
    public String team_lock_icon_imgurl;
    public String endless_icon_imgurl;
    public String limit_icon_imgurl;
    @SerializedName("happymode_icon_imgurl")
    public String robCoinIcon;
    @SerializedName("happymode_lock_icon_imgurl")
    public String robCoinLockIcon;

    /**
     * Gson runs this no-argument constructor, so team_icon_imgurl stays empty rather than null
     * when ui_config lacks the key.
     */
    public HomeUiConfig() {
        team_icon_imgurl = "";
    }

    public static HomeUiConfig parseFromConfigJson(JsonObject dataObj, Gson gson) {
        JsonObject uiObj = dataObj.get("ui_config").getAsJsonObject();

        HomeUiConfig config = gson.fromJson(uiObj, HomeUiConfig.class);
        // Logs two of the parsed URLs at error level on every parse.
        Log.e("999", "------->parseConfig HomeUiConfig, team_icon_imgurl=" + config.team_icon_imgurl + " endless_icon_imgurl=" + config.endless_icon_imgurl);
        return config;
    }

}
