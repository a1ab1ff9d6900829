/*
 * Parses data.user into a UserInfo for a FollowCallback; failures pass only the message.
 */
package com.talvavia.snake.module.net.handler.friend;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.module.net.api.friend.callback.FollowCallback;
import com.talvavia.snake.module.net.handler.BaseHandler;

/**
 * Follow reply: data {user} with the followed user, friend_state telling one-way or mutual.
 */
public class FollowHandler extends BaseHandler {

    private FollowCallback callback;

    public FollowHandler(FollowCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onOk(JsonObject jsonObject) {
        JsonObject data = jsonObject.getAsJsonObject("data");
        // Only the user element of data is parsed; the other fields of data are not passed to the
        // callback.
        callback.onSuccess(new Gson().fromJson(data.get("user"), UserInfo.class));
    }

    @Override
    public void onFail(String msg, @Nullable JsonObject jsonObject) {
        // jsonObject is null when the failure came from BaseHandler.onError.
        callback.onFail(msg);
    }
}
