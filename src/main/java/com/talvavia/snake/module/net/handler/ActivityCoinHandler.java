/*
 * Passes the claimed activity's data.title to a Callback, and any failure message with null turned
 * into an empty string to keep the @NonNull contract.
 */
package com.talvavia.snake.module.net.handler;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;

/**
 * The coins of an activity claimed: data.title is the text to show.
 */
public class ActivityCoinHandler extends BaseHandler {

    public interface Callback {
        void onSuccess(@NonNull String title);

        void onFailure(@NonNull String msg);
    }

    private final Callback callback;

    public ActivityCoinHandler(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onOk(JsonObject jsonObject) {
        callback.onSuccess(jsonObject.getAsJsonObject("data").get("title").getAsString());
    }

    @Override
    public void onFail(String msg, JsonObject jsonObject) {
        // Network, HTTP and parse errors also arrive here through BaseHandler.onError, with a
        // built message and null JSON.
        callback.onFailure(msg == null ? "" : msg);
    }
}
