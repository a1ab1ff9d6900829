/*
 * Reads chat and broadcast timing limits with Gson from the given object itself, not from a named
 * child; keys absent from it keep the defaults below.
 */
package com.talvavia.snake.config;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * 社交相关的配置
 */
public class SocialConfig {

    public int broadcast_interval_time = 5; // 公告播放的间隔时间 单位：秒
    public int world_speak_min_star = 10; // 发言所需要的星数
    public int world_speak_interval_time =30; // 世界发言间隔 单位：秒

    public static SocialConfig parseSocialConfig(JsonObject config, Gson gson){
        SocialConfig socialConfig = gson.fromJson(config,SocialConfig.class);
        return socialConfig;
    }
}
