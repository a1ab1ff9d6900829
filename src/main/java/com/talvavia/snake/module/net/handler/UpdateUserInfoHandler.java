/*
 * Reports only whether the change was accepted, forwarding the server's message on failure.
 */
package com.talvavia.snake.module.net.handler;

import com.google.gson.JsonObject;

/**
 * The answer of a change to the user's own info; success carries nothing.
 */
public class UpdateUserInfoHandler extends BaseHandler {
    public interface UpdateUserInfoCallback {
        void onSuccess();

        void onFail(String msg);
    }

    /**
     * May be null, in which case both outcomes are ignored.
     */
    private final UpdateUserInfoCallback callback;

    public UpdateUserInfoHandler(UpdateUserInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onOk(JsonObject jsonObject) {
        if (callback != null) callback.onSuccess();
    }

    /**
     * Also reached through BaseHandler.onError, with a built message and a null jsonObject.
     */
    @Override
    public void onFail(String msg, JsonObject jsonObject) {
        if (callback != null) callback.onFail(msg);
    }
}
