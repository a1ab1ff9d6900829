/*
 * Parses data into a UserInfo for a UserInfoCallback; unlike LoginResultHandler it stores nothing
 * in UserManager.
 */
package com.talvavia.snake.module.net.handler;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.module.net.callback.user.UserInfoCallback;

/**
 * An answer whose data is one user (anyone's, not the logged-in one's).
 */
public class UserInfoResponseHandler extends BaseHandler {
    private final UserInfoCallback callback;

    public UserInfoResponseHandler(UserInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onOk(JsonObject jsonObject) {
        UserInfo info = new Gson().fromJson(jsonObject.getAsJsonObject("data"), UserInfo.class);
        if (callback != null) callback.onSuccess(info);
    }

    @Override
    public void onFail(String msg, JsonObject jsonObject) {
        // Passes the whole answer on, so the callback's two-argument onFail can read error fields;
        // by default that falls back to onFail(msg).
        if (callback != null) callback.onFail(msg, jsonObject);
    }
}
