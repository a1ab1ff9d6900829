/*
 * Redeems a gift code. On success the reply's coin and apple balances overwrite the current user's
 * coin and diamond fields, a CoinRefreshEvent is posted, and the parsed reward list goes to the
 * callback with the server's message. On failure only the message is passed on.
 */
package com.talvavia.snake.module.service;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talvavia.snake.entity.RewardInfo;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.module.event.CoinRefreshEvent;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.callback.LoginCallbackHolder;
import com.talvavia.snake.module.net.handler.BaseHandler;
import com.talvavia.snake.module.user.UserManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 兑换码领奖：服务器校验兑换码并发放奖励，回传奖励列表和新的金币、苹果余额
 */
public class RewardRequester {

    public static void exchange(String code, final LoginCallbackHolder.Callback<ArrayList<RewardInfo>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("code", code);
        ApiClient.request("gift_bag/exchange", params, new BaseHandler() {
            @Override
            public void onOk(JsonObject json) {
                JsonObject data = json.getAsJsonObject("data");
                // Parsed with a TypeToken so Gson builds RewardInfo elements for the list.
                ArrayList<RewardInfo> rewards = new Gson().fromJson(data.get("rewards"),
                        new TypeToken<ArrayList<RewardInfo>>() {
                        }.getType());
                UserInfo user = UserManager.getUserInfo();
                user.coin = data.get("coin").getAsInt();
                // The apple balance is stored in the diamond field.
                user.diamond = data.get("apple").getAsInt();
                // Posted after both balances are set, so listeners read the new values.
                EventBus.getDefault().post(new CoinRefreshEvent());
                // callback is used without a null check, so callers must pass one.
                callback.onSuccess(rewards, json.get("msg").getAsString());
            }

            @Override
            public void onFail(String msg, JsonObject json) {
                callback.onFail(msg);
            }
        });
    }
}
