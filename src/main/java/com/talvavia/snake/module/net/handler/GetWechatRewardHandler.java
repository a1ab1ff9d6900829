/*
 * Reads the coin count from data and passes it as remainCoin; failures, including network errors
 * routed through BaseHandler.onError, pass the message only.
 */
package com.talvavia.snake.module.net.handler;

import android.support.annotation.Nullable;

import com.google.gson.JsonObject;

/**
 * WeChat follow reward claimed: data {coin}, the player's coins now.
 */
public class GetWechatRewardHandler extends BaseHandler {

    public interface Callback {
        void onSuccess(int remainCoin);

        void onFail(String msg);
    }

    private Callback callback;

    public GetWechatRewardHandler(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onOk(JsonObject jsonObject) {
        callback.onSuccess(jsonObject.getAsJsonObject("data").get("coin").getAsInt());
    }

    @Override
    public void onFail(String msg, @Nullable JsonObject jsonObject) {
        // jsonObject is null when the failure came from onError, and is not used here.
        callback.onFail(msg);
    }
}
