/*
 * Parses data into a SignInfo for a Callback; a failure passes the message only.
 */
package com.talvavia.snake.module.net.handler.signin;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvavia.snake.module.net.entity.SignInfo;
import com.talvavia.snake.module.net.handler.BaseHandler;

public class SignInHandler extends BaseHandler {

    public interface Callback {
        void onSuccess(SignInfo signInfo);

        void onFailure(String message);
    }

    private Callback callback;

    public SignInHandler(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onOk(JsonObject jsonObject) {
        // Gson keeps SignInfo's field initializer, so data without skin_id leaves skinId at -1
        // while missing counts stay 0.
        callback.onSuccess(new Gson().fromJson(jsonObject.get("data"), SignInfo.class));
    }

    @Override
    public void onFail(String msg, @Nullable JsonObject jsonObject) {
        // Network and parse errors also arrive here, through BaseHandler.onError.
        callback.onFailure(msg);
    }
}
