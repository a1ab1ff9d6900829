/*
 * Maps the server's reply onto the callback: on success Gson reads the reply's "data" element into
 * a SignInStateInfo for onSuccess, and on failure only the message reaches onFailure while the
 * reply object is dropped.
 */
package com.talvavia.snake.module.net.handler.signin;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvavia.snake.entity.SignInStateInfo;
import com.talvavia.snake.module.net.handler.BaseHandler;

public class SignInStateHandler extends BaseHandler {

    public interface Callback {
        void onSuccess(SignInStateInfo signInStateInfo);

        void onFailure(String message);
    }

    private Callback callback;

    public SignInStateHandler(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onOk(JsonObject jsonObject) {
        callback.onSuccess(new Gson().fromJson(jsonObject.get("data"), SignInStateInfo.class));
    }

    @Override
    public void onFail(String msg, @Nullable JsonObject jsonObject) {
        callback.onFailure(msg);
    }
}
