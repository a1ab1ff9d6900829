package com.talvavia.snake.module.net.api;

import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.handler.GetWechatRewardHandler;

import java.util.HashMap;

public class RewardApi {

    /** The code the official WeChat account sent the player after following it. */
    public static void getWechatReward(String code, GetWechatRewardHandler.Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("code", code);
        ApiClient.request("reward/wechat", params, new GetWechatRewardHandler(callback));
    }
}
