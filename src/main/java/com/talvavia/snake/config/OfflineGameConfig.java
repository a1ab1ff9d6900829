/*
 * Reads the relive and visitor limits from offline_game_config, and visitor_play_limit keeps its
 * initial 0 when that key is absent.
 */
package com.talvavia.snake.config;

import android.util.Log;

import com.google.gson.JsonObject;

public class OfflineGameConfig {

    public int relive_length_limit = 50;
    public int relive_need_diamond = 10;
    // 游客每天可玩的局数（0：不限，配置没有该项时）
    public int visitor_play_limit = 0;

    public static OfflineGameConfig parseFromConfigJson(JsonObject dataObj) {
        JsonObject offlineGameConfigObj = dataObj.get("offline_game_config").getAsJsonObject();

        OfflineGameConfig config = new OfflineGameConfig();
        // JsonObject.get returns null for a missing key, so an absent relive key throws here
        // instead of keeping the initializer's value.
        config.relive_length_limit = offlineGameConfigObj.get("relive_length_limit").getAsInt();
        config.relive_need_diamond = offlineGameConfigObj.get("relive_need_diamond").getAsInt();
        if (offlineGameConfigObj.has("visitor_play_limit")) {
            config.visitor_play_limit = offlineGameConfigObj.get("visitor_play_limit").getAsInt();
        }

        Log.e("999", "------->parseConfig OfflineGameConfig, relive_length_limit=" + config.relive_length_limit + " relive_need_diamond=" + config.relive_need_diamond);
        return config;
    }

}
