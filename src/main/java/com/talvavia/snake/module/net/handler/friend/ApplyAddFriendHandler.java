/*
 * Reports a friend request's outcome to a Callback: success carries nothing, and a failure always
 * passes a non-null message.
 */
package com.talvavia.snake.module.net.handler.friend;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.talvavia.snake.module.net.handler.BaseHandler;

/**
 * The answer to a friend request (a follow) sent from a game's result list.
 */
public class ApplyAddFriendHandler extends BaseHandler {
    public interface Callback {
        void onSuccess();

        void onFailure(@NonNull String msg);
    }

    /**
     * May be null; the answer is then dropped.
     */
    private final Callback callback;

    public ApplyAddFriendHandler(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onOk(JsonObject jsonObject) {
        if (callback != null) callback.onSuccess();
    }

    @Override
    public void onFail(String msg, JsonObject jsonObject) {
        // A null msg becomes an empty string to honour the @NonNull parameter.
        if (callback != null) callback.onFailure(msg == null ? "" : msg);
    }
}
