/*
 * Parses data.user into a UserScoreInfo and passes it with the data object, so the caller can read
 * the page's other fields.
 */
package com.talvavia.snake.module.net.handler.score_api;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvavia.snake.entity.UserScoreInfo;
import com.talvavia.snake.module.net.handler.BaseHandler;

/**
 * A player's page data: data {user}.
 */
public class UserScoreInfoHandler extends BaseHandler {

    public interface Callback {
        void onSuccess(@Nullable UserScoreInfo scoreInfo, JsonObject jsonObject);

        void onFail(String msg);
    }

    private Callback callback;

    public UserScoreInfoHandler(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onOk(JsonObject jsonObject) {
        JsonObject data = jsonObject.getAsJsonObject("data");
        // Gson returns null when data has no user key, which is why the first parameter is
        // @Nullable.
        callback.onSuccess(new Gson().fromJson(data.get("user"), UserScoreInfo.class), data);
    }

    @Override
    public void onFail(String msg, @Nullable JsonObject jsonObject) {
        // Also reached from BaseHandler.onError, with a built message and null JSON.
        callback.onFail(msg);
    }
}
