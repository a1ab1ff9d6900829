package com.talvavia.snake.module.net.handler;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.module.account.LoginResultListener;
import com.talvavia.snake.module.user.UserManager;

/**
 * An answer that carries the logged-in user (visitor login, self info): data is the user, with
 * its sid and, on a login, the login token. The user goes to UserManager before the listener.
 */
public class LoginResultHandler extends BaseHandler {
    private final LoginResultListener listener;

    public LoginResultHandler(LoginResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onOk(JsonObject jsonObject) {
        JsonObject data = jsonObject.getAsJsonObject("data");
        UserInfo info = new Gson().fromJson(data, UserInfo.class);
        if (data.has("token")) {
            UserManager.setToken(data.get("token").getAsString());
        }
        UserManager.setUserInfo(info);
        if (listener != null) listener.onSuccess(info);
    }

    @Override
    public void onFail(String msg, JsonObject jsonObject) {
        if (listener != null) listener.onFail(msg);
    }

    @Override
    public void onError(int failType, int code) {
        if (listener != null) listener.onError(failType, code);
    }
}
