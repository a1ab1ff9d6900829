/*
 * Lazily created singleton that caches each player's score info by uid. requestUserInfo fetches
 * fresh data, stores any non-null result and forwards every outcome. clear drops the instance, so
 * the next getInstance starts with an empty cache.
 */
package com.talvavia.snake.module.home.rank;

import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.talvavia.snake.entity.UserScoreInfo;
import com.talvavia.snake.module.net.api.user.UserScoreApi;

import java.util.HashMap;

/**
 * Page data of players already opened, so a page shows at once and refreshes behind.
 */
public class RankUserManager {

    private static RankUserManager instance;

    private HashMap<String, UserScoreInfo> cache = new HashMap<>();

    public static RankUserManager getInstance() {
        if (instance == null) {
            instance = new RankUserManager();
        }
        return instance;
    }

    /**
     * True for a uid once a successful request has stored it, until clear runs.
     */
    public boolean hasCache(String uid) {
        return cache.containsKey(uid);
    }

    @Nullable
    public UserScoreInfo getCache(String uid) {
        return cache.get(uid);
    }

    public void requestUserInfo(final String uid, final UserScoreApi.Callback callback) {
        UserScoreApi.request(uid, new UserScoreApi.Callback() {
            @Override
            public void onSuccess(@Nullable UserScoreInfo userData, JsonObject data) {
                // A null result leaves any earlier cache entry in place, but the caller still
                // receives the null.
                if (userData != null) {
                    cache.put(uid, userData);
                }
                callback.onSuccess(userData, data);
            }

            @Override
            public void onError(String data) {
                // An error leaves the cache unchanged.
                callback.onError(data);
            }
        });
    }

    public static void clear() {
        instance = null;
    }
}
