/*
 * Handles the player's own profile and user lookups. Every field change goes through
 * updateUserInfo, either as one key from update or as a caller's map, and falls back to the stored
 * push id and channel when no map is given. Refetching the player's own info and searching use
 * their own handlers, while lookup by uid is passed to UserInfoRequest.
 */
package com.talvavia.snake.module.net.api;

import com.talvavia.snake.app.AppConfig;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.helper.pref.PrefUtil;
import com.talvavia.snake.module.account.LoginResultListener;
import com.talvavia.snake.module.login.UserLoginCallback;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.callback.user.UserInfoCallback;
import com.talvavia.snake.module.net.handler.LoginResultHandler;
import com.talvavia.snake.module.net.handler.UpdateUserInfoHandler;
import com.talvavia.snake.module.net.handler.UserInfoResponseHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's own info (fetch, change) and finding other users.
 */
public class UserApi {
    /** Fetches the own info again and keeps it; callback may be null. */
    public static void getUserInfo(final UserLoginCallback callback) {
        // Sends no fields beyond uid and sid. LoginResultHandler reads the answer, and the wrapped
        // listener forwards to callback only when callback is not null.
        ApiClient.request(AppConfig.URL_SELF_INFO, null, new LoginResultHandler(new LoginResultListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                if (callback != null) callback.onLoginSuccess(userInfo);
            }

            @Override
            public void onFail(String msg) {
                if (callback != null) callback.onFail(msg);
            }
        }));
    }

    public static void updateNick(String nickname, UpdateUserInfoHandler.UpdateUserInfoCallback callback) {
        update("nickname", nickname, callback);
    }

    /**
     * age goes as the string given, so the caller formats it.
     */
    public static void updatAge(String age, UpdateUserInfoHandler.UpdateUserInfoCallback callback) {
        update("age", age, callback);
    }

    public static void updatGender(int gender, UpdateUserInfoHandler.UpdateUserInfoCallback callback) {
        // gender is sent as its decimal string.
        update("gender", String.valueOf(gender), callback);
    }

    /**
     * Sends the given fields; with none, the device's push id and channel (PushServiceUtil's
     * "push_id" / "push_channel").
     */
    public static void updateUserInfo(Map<String, String> fields, UpdateUserInfoHandler.UpdateUserInfoCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // A given map, even an empty one, is sent as it is; only null triggers the push-id
        // fallback.
        if (fields != null) {
            params.putAll(fields);
        } else {
            params.put(UserInfo.KEY_PUSH_ID, PrefUtil.getInstance().getString("push_id"));
            // push_channel defaults to 0 when none is stored, so the field is then "0".
            params.put(UserInfo.KEY_PUSH_CHANNEL, String.valueOf(PrefUtil.getInstance().getInt("push_channel", 0)));
        }
        ApiClient.request(AppConfig.URL_UPDATE_USER, params, new UpdateUserInfoHandler(callback));
    }

    public static void getUserByUid(String uid, UserInfoCallback callback) {
        UserInfoRequest.request(uid, callback);
    }

    /** The user whose uid or nickname is the text. */
    public static void searchUser(String text, UserInfoCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // The text goes unchanged as the content field.
        params.put("content", text);
        ApiClient.request(AppConfig.URL_SEARCH_USER, params, new UserInfoResponseHandler(callback));
    }

    private static void update(String key, String value, UpdateUserInfoHandler.UpdateUserInfoCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // Each single-field update reaches updateUserInfo with a non-null map, so it never takes
        // the push fallback.
        params.put(key, value);
        updateUserInfo(params, callback);
    }
}
