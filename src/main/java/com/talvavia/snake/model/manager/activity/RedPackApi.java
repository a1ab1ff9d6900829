/*
 * Calls activity/redpack/open and turns the outcome into the callback's onSuccess, with the parsed
 * SpringRedPackInfo and the answer's msg, or its onFailure with a kind and a code.
 */
package com.talvavia.snake.model.manager.activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvavia.snake.model.entity.activity.SpringRedPackInfo;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.callback.CertifyCallbacks;
import com.talvavia.snake.module.net.handler.BaseHandler;

/**
 * 活动红包：拆开红包领取苹果
 */
public class RedPackApi {

    public static void open(final CertifyCallbacks.Callback<SpringRedPackInfo> callback) {
        ApiClient.request("activity/redpack/open", null, new BaseHandler() {
            @Override
            public void onOk(JsonObject json) {
                callback.onSuccess(new Gson().fromJson(json.get("data"), SpringRedPackInfo.class), json.get("msg").getAsString());
            }

            @Override
            public void onFail(String msg, JsonObject json) {
                // A server-side failure is kind 2 with the answer's code, or 0 when no JSON came
                // back.
                callback.onFailure(2, json == null ? 0 : json.get("code").getAsInt());
            }

            @Override
            public void onError(int failType, int code) {
                // A network failure is kind 1, and any other error is kind 2.
                callback.onFailure(failType == FAIL_NETWORK ? 1 : 2, code);
            }
        });
    }
}
