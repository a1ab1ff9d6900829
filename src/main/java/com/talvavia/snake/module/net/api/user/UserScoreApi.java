/*
 * Loads and changes a player's page data. request reads data.user into a UserScoreInfo with Gson
 * and also passes on the whole data object. care, updateSignature and updateAvatar share
 * resultHandler, which hands data to a ResultCallback. Failures pass on only the server message.
 */
package com.talvavia.snake.module.net.api.user;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvavia.snake.entity.UserScoreInfo;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.handler.BaseHandler;

import java.util.HashMap;

/**
 * A player's page data (profile, scores, social info, pictures): data {user}.
 */
public class UserScoreApi {

    /**
     * This is request's callback; userData is null when data has no user field.
     */
    public interface Callback {
        void onSuccess(@Nullable UserScoreInfo userData, JsonObject data);

        void onError(String data);
    }

    /** A request whose answer the caller reads from data. */
    public interface ResultCallback {
        void onSuccess(JsonObject data);

        void onError(String msg);
    }

    public static void request(String uid, final Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("target_uid", uid);
        // The target goes as target_uid, so the session uid that ApiClient adds still names the
        // caller.
        ApiClient.request("user/score", params, new BaseHandler() {
            @Override
            public void onOk(JsonObject jsonObject) {
                // Throws when data is missing, and HttpClient then reports it through this
                // handler's onError(FAIL_PARSE, 0).
                JsonObject data = jsonObject.getAsJsonObject("data");
                callback.onSuccess(new Gson().fromJson(data.get("user"), UserScoreInfo.class), data);
            }

            @Override
            public void onFail(String msg, @Nullable JsonObject jsonObject) {
                callback.onError(msg);
            }
        });
    }

    /** Today's guard of uid: data {my_care}, the player's guard value for uid now. */
    public static void care(String uid, ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("target_uid", uid);
        ApiClient.request("user/care", params, resultHandler(callback));
    }

    public static void updateSignature(String signature, ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("signature", signature);
        ApiClient.request("user/signature", params, resultHandler(callback));
    }

    public static void updateAvatar(String url, ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // The avatar is sent as a URL string; nothing is uploaded here.
        params.put("avatar", url);
        ApiClient.request("user/avatar", params, resultHandler(callback));
    }

    private static BaseHandler resultHandler(final ResultCallback callback) {
        return new BaseHandler() {
            @Override
            public void onOk(JsonObject jsonObject) {
                // data may be null when the answer has no data member, because getAsJsonObject
                // returns null for a missing member.
                callback.onSuccess(jsonObject.getAsJsonObject("data"));
            }

            @Override
            public void onFail(String msg, @Nullable JsonObject jsonObject) {
                // The JsonObject from a failure is dropped; only msg reaches the caller.
                callback.onError(msg);
            }
        };
    }
}
