package com.talvavia.snake.module.net.handler.friend;

import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.talvavia.snake.module.net.handler.BaseHandler;

/**
 * Answer of a friend action that carries no data (unfollow, block, unblock): only success or the
 * server's message.
 */
public class DeleteFriendHandler extends BaseHandler {

    public interface Callback {
        void onSuccess();

        void onFailure(String msg);
    }

    private Callback callback;

    public DeleteFriendHandler(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onOk(JsonObject jsonObject) {
        callback.onSuccess();
    }

    @Override
    public void onFail(String msg, @Nullable JsonObject jsonObject) {
        callback.onFailure(msg);
    }
}
