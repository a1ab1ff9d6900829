/*
 * Keeps one shared instance that caches the player's own clan info. getClanInfo answers from the
 * cache when the cached id matches the player's current clan id; otherwise it requests
 * clan/get_info and stores the parsed answer. refreshClanInfo drops the cache so that a request is
 * forced. The static getters pass through to UserManager and ConfigManager.
 */
package com.talvavia.snake.module.data.clan;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvavia.snake.config.ClanConfig;
import com.talvavia.snake.entity.ClanInfo;
import com.talvavia.snake.module.manager.ConfigManager;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.handler.BaseHandler;
import com.talvavia.snake.module.user.UserManager;

import java.util.HashMap;

/**
 * The player's own clan, as the home screen's clan entry reads it: its id, the clan config, and
 * the clan's info (kept after the first answer until refreshClanInfo).
 */
public class ClanLevelResolver {
    public static final String PATH_CLAN_INFO = "clan/get_info";
    private static ClanLevelResolver instance;
    private ClanInfo clanInfo;

    public interface ClanInfoCallback {
        void onSuccess(ClanInfo clanInfo);

        void onFail(String errorText);
    }

    public static synchronized ClanLevelResolver getInstance() {
        if (instance == null) {
            instance = new ClanLevelResolver();
        }
        return instance;
    }

    public static String getClanId() {
        return UserManager.getClanId();
    }

    public static ClanConfig getClanConfig() {
        return ConfigManager.getClanConfig();
    }

    public void getClanInfo(final ClanInfoCallback callback) {
        // A cache hit needs a non-null id equal to getClanId(). After the player changes clan the
        // ids differ, so a new request goes out.
        if (clanInfo != null && clanInfo.id != null && clanInfo.id.equals(getClanId())) {
            callback.onSuccess(clanInfo);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("clan_id", getClanId());
        ApiClient.request(PATH_CLAN_INFO, params, new BaseHandler() {
            @Override
            public void onOk(JsonObject jsonObject) {
                // Each answer replaces the cache, even if another request is still pending. A
                // failure leaves the old cache in place.
                clanInfo = new Gson().fromJson(jsonObject.getAsJsonObject("data"), ClanInfo.class);
                callback.onSuccess(clanInfo);
            }

            @Override
            public void onFail(String msg, JsonObject jsonObject) {
                callback.onFail(msg);
            }
        });
    }

    public void refreshClanInfo(ClanInfoCallback callback) {
        // Clearing first makes the cache check fail, so getClanInfo always sends a request.
        clanInfo = null;
        getClanInfo(callback);
    }
}
