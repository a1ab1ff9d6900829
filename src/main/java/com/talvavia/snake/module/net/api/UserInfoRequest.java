/*
 * Fetches user info. request posts a uid for another user's public info, which
 * UserInfoResponseHandler reads. fetch posts no extra fields to the self-info URL, and
 * LoginResultHandler reads the answer.
 */
package com.talvavia.snake.module.net.api;

import com.talvavia.snake.app.AppConfig;
import com.talvavia.snake.module.login.LoginCallback;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.callback.user.UserInfoCallback;
import com.talvavia.snake.module.net.handler.LoginResultHandler;
import com.talvavia.snake.module.net.handler.UserInfoResponseHandler;

import java.util.HashMap;

public class UserInfoRequest {
    /** Another user's public info. */
    public static void request(String uid, UserInfoCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // This uid field replaces the session uid that ApiClient puts in by default, because the
        // call's own fields are added after it.
        params.put("uid", uid);
        ApiClient.request(AppConfig.URL_USER_INFO, params, new UserInfoResponseHandler(callback));
    }

    /** The logged-in user's own info, fetched again and kept (UserManager). */
    public static void fetch(LoginCallback callback) {
        ApiClient.request(AppConfig.URL_SELF_INFO, null, new LoginResultHandler(callback));
    }
}
