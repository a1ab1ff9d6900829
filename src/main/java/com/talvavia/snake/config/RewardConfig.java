/*
 * Holds share and invite reward limits and switches for the WeChat promotion feature, parsed
 * wholly by Gson from the reward_config object. Because the class has a no-argument constructor
 * with field initializers, any key missing from the JSON keeps the default written here;
 * parseFromConfigJson then logs the result through toString.
 */
package com.talvavia.snake.config;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * reward_config 节点 微信带货
 */
public class RewardConfig {
    public int share_reward_week_limit = 50; //  微信分享当周获得的欢乐豆上限
    public int share_reward_day_limit = 10; // 微信分享当天可以分享的次数上限
    public int share_per_reward = 1;// 每次微信分享奖励1金币
    public int invite_per_reward = 10; // 每次微信邀请奖励欢乐豆10
    public int invite_reward_day_limit = 100;  // 微信邀请当天可以分享的次数上限
    public int invite_total_reward = 1000; // 每次微信邀请当天给的奖励欢乐豆的上限
    public int wechat_reward_coin = 50; // 微信带货提示欢乐豆数量
    public int directly_share_switch = 2; // 微信带货类型，1-直接跳转微信国际分享；2-弹窗

    public String wechat_qr_code_url = "http://img.example/wechat_reward_qr_code.jpg";
    public int wechat_appeal_switch = 2; // 微信申诉提示，1-打开；2-关闭

    /**
     * Only 1 means open; the default 2 keeps it closed.
     */
    public boolean isShareAppealSwitchOpen(){
        return wechat_appeal_switch == 1;
    }

    @Override
    public String toString() {
        return "RewardConfig{" +
                "share_reward_week_limit=" + share_reward_week_limit +
                ", wechat_qr_code_url='" + wechat_qr_code_url + '\'' +
                ", invite_per_reward=" + invite_per_reward +
                ", directly_share_switch=" + directly_share_switch +
                ", wechat_reward_coin=" + wechat_reward_coin +
                ", share_reward_day_limit=" + share_reward_day_limit +
                ", share_per_reward=" + share_per_reward +
                ", invite_total_reward=" + invite_total_reward +
                ", invite_reward_day_limit=" + invite_reward_day_limit +
                ", wechat_appeal_switch=" + wechat_appeal_switch +
                '}';
    }

    public static RewardConfig parseFromConfigJson(JsonObject config,Gson gson){
        JsonObject object = config.get("reward_config").getAsJsonObject();
        // Field names must match the JSON keys exactly, since no SerializedName annotations are
        // used here.
        RewardConfig rewardConfig = gson.fromJson(object,RewardConfig.class);
        Log.e("999", "------->parseConfig RewardConfig, "+rewardConfig.toString() );
        return rewardConfig;
    }
}
