/*
 * Parses share_config with Gson for the share link, title and text, then parses its channel_config
 * child separately into a ShareChannel whose fields each hold TYPE_JUMP or TYPE_WINDOW for one
 * share target.
 */
package com.talvavia.snake.config;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * share_config 节点
 */
public class ShareConfig {
    public static class ShareChannel{
        public static final int TYPE_JUMP = 1; // 跳转
        public static final int TYPE_WINDOW = 2; // 页面

        // 1: jumpType, 2: windowType
        public int wechat_friend=1;
        public int wechat_circle =1;
        public int qq_circle = 1;
        public int qq_friend = 1;
        public int weibo = 1;
    }

    public String share_url = "http://share.example/u/LuPWvH";
    public String share_title= "给你们安利一个超好玩的，有毒的游戏，贪吃蛇大作战，哈哈哈哈哈！😝😝😝";
    public String share_text= "贪吃蛇大作战，全新玩法，等你来挑战！";
    public ShareChannel shareChannel;

    public static ShareConfig parseFromConfigJson(JsonObject config,Gson gson){
        JsonObject shareConfigJson = config.get("share_config").getAsJsonObject();
        ShareConfig shareConfig = gson.fromJson(shareConfigJson, ShareConfig.class);
        // Needed because the JSON key channel_config differs from the field name shareChannel; a
        // missing channel_config makes Gson return null and the log line below throws.
        shareConfig.shareChannel = gson.fromJson(shareConfigJson.get("channel_config"),ShareChannel.class);
        Log.e("999", "------->parseConfig ShareConfig, share_url="+shareConfig.share_url+" " +
                "wechat_friend="+shareConfig.shareChannel.wechat_friend+" qq_circle="+shareConfig.shareChannel.qq_circle );
        return shareConfig;
    }
}
