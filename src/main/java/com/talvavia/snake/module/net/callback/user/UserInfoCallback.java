package com.talvavia.snake.module.net.callback.user;

import com.google.gson.JsonObject;
import com.talvavia.snake.entity.UserInfo;

/**
 * The answer of a user-info request. A failure reaches onFail(msg, json), which by default hands
 * the message to onFail(msg); override the one you need.
 */
public abstract class UserInfoCallback {
    public abstract void onSuccess(UserInfo userInfo);

    public void onFail(String msg) {
    }

    public void onFail(String msg, JsonObject errorObject) {
        onFail(msg);
    }
}
