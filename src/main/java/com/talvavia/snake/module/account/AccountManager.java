package com.talvavia.snake.module.account;

import android.util.Log;

import com.google.gson.JsonObject;
import com.talvavia.snake.app.AppConfig;
import com.talvavia.snake.config.Config;
import com.talvavia.snake.config.KillStyleConfig;
import com.talvavia.snake.config.PingConfig;
import com.talvavia.snake.config.RankConfig;
import com.talvavia.snake.config.robcoin.RobCoinConfig;
import com.talvavia.snake.config.skin.SkinConfig;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.helper.config.callback.ConfigCallback;
import com.talvavia.snake.lib.device.DeviceUtil;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.callback.LoginCallbackHolder;
import com.talvavia.snake.module.net.handler.BaseHandler;
import com.talvavia.snake.module.user.UserManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the server config (config.Config), requested at the start and again when a limited sale
 * ends. Its readers name the same Config gameConfig, configHolder, serverConfig, configInfo or
 * userData; all five always point at it. The static user getters read UserManager.
 */
public class AccountManager {
    private static AccountManager instance;

    public Config config;
    public Config gameConfig;
    public Config configHolder;
    public Config serverConfig;
    public Config configInfo;
    public Config userData;

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public void setConfig(Config c) {
        config = gameConfig = configHolder = serverConfig = configInfo = userData = c;
    }

    /**
     * Fetches the config and keeps it; callback (may be null) hears the outcome on the main
     * thread: onError for no valid answer (BaseHandler.FAIL_*, also a config that fails to parse),
     * onFail for a refusal by the server.
     */
    public void requestConfig(final ConfigCallback callback) {
        ApiClient.request(AppConfig.URL_CONFIG, null, new BaseHandler() {
            @Override
            public void onOk(JsonObject jsonObject) {
                Config c = Config.parseFromConfigJson(jsonObject);
                setConfig(c);
                if (callback != null) callback.onSuccess("server", c);
            }

            @Override
            public void onFail(String msg, JsonObject jsonObject) {
                Log.e("999", "------>requestConfig onFail msg=" + msg);
                if (callback != null) callback.onFail(msg);
            }

            @Override
            public void onError(int failType, int code) {
                Log.e("999", "------>requestConfig onError type=" + failType + " code=" + code);
                if (callback != null) callback.onError(failType, code);
            }
        });
    }

    /**
     * The operate token waiting for this device ("" when there is none).
     */
    public void requestToken(final LoginCallbackHolder.Callback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("device_id", DeviceUtil.getDeviceId());
        ApiClient.request(AppConfig.URL_TOKEN, params, new BaseHandler() {
            @Override
            public void onOk(JsonObject jsonObject) {
                String token = jsonObject.getAsJsonObject("data").get("token").getAsString();
                if (callback != null) callback.onSuccess(token, jsonObject.get("msg").getAsString());
            }

            @Override
            public void onFail(String msg, JsonObject jsonObject) {
                if (callback != null) callback.onFail(msg);
            }
        });
    }

    /** A limited sale ended: fetch the store again. */
    public void refresh() {
        requestConfig(null);
    }

    public void refreshLimitSkins() {
        refresh();
    }

    public ArrayList<SkinConfig> getSkinConfigs() {
        return config.storeConfig.allSkinConfigs;
    }

    public ArrayList<KillStyleConfig> getKillStyleConfigs() {
        return config.storeConfig.allKsConfigs;
    }

    public RobCoinConfig getRobCoinConfig() {
        return config.robCoinConfig;
    }

    public ArrayList<PingConfig.IpInfo> getPingIps() {
        return config.pingConfig.ipInfos;
    }

    /** The ranked season (name, levels, king list). */
    public RankConfig getConfig() {
        return config.rankConfig;
    }

    public RankConfig getSeasonInfo() {
        return config.rankConfig;
    }

    public String getShareUrl() {
        return config.shareConfig.share_url;
    }

    public String getShareTitle() {
        return config.shareConfig.share_title;
    }

    public String getShareDesc() {
        return config.shareConfig.share_text;
    }

    public static UserInfo getUserInfo() {
        return UserManager.getUserInfo();
    }

    public static String getUid() {
        return UserManager.getUid();
    }

    public static int getStar() {
        return UserManager.getStar();
    }

    public static String getClanId() {
        return UserManager.getClanId();
    }

    public static boolean isVisitor() {
        return UserManager.isVisitor();
    }
}
