/*
 * Logs out by logging in again as this device's visitor through VisitorLoginRequester, then relays
 * that result to the UserLoginCallback.
 */
package com.talvavia.snake.module.net.api;

import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.module.account.LoginResultListener;
import com.talvavia.snake.module.login.UserLoginCallback;

/**
 * 退出登录：退出 QQ/微信账号即以新的游客身份登录，结果按登录回调返回
 */
public class LoginApi {

    public static void doLogout(final UserLoginCallback callback) {
        VisitorLoginRequester.request(new LoginResultListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // callback is used without a null check, so it must not be null.
                callback.onLoginSuccess(userInfo);
            }

            @Override
            public void onFail(String msg) {
                callback.onFail(msg);
            }
        });
    }
}
