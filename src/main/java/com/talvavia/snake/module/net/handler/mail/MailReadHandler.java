/*
 * Reports a mail-read request's result: success carries nothing and a failure only the message.
 */
package com.talvavia.snake.module.net.handler.mail;

import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.talvavia.snake.module.net.handler.BaseHandler;

/**
 * Unlike MailGetRewardHandler it ignores any data in a refused answer.
 */
public class MailReadHandler extends BaseHandler {

    public interface Callback {
        void onSuccessful();

        void onFailure(String msg);
    }

    private Callback callback;

    public MailReadHandler(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onOk(JsonObject jsonObject) {
        callback.onSuccessful();
    }

    @Override
    public void onFail(String msg, @Nullable JsonObject jsonObject) {
        // Also reached from BaseHandler.onError with a built message.
        callback.onFailure(msg);
    }
}
