package com.talvavia.snake.module.sdk;

import android.util.Log;

import com.talvavia.snake.app.AppConfig;
import com.talvavia.snake.helper.config.ConfigHandler;
import com.talvavia.snake.helper.config.ConfigInfo;
import com.talvavia.snake.helper.config.SkinLoadUtil;
import com.talvavia.snake.module.manager.ConfigManager;
import com.talvavia.snake.module.net.ApiClient;

/**
 * The client config (share texts, skins, ping addresses, rewards, online-game settings): the
 * server config read by ConfigHandler, fetched after login and kept in ConfigManager for the
 * online game and the share pages.
 */
public class SdkConfig {
    private static SdkConfig instance;

    public static synchronized SdkConfig getInstance() {
        if (instance == null) {
            instance = new SdkConfig();
        }
        return instance;
    }

    /**
     * callback may be null.
     */
    public void request(final ConfigHandler.ConfigCallback callback) {
        ApiClient.request(AppConfig.URL_CONFIG, null, new ConfigHandler(new ConfigHandler.ConfigCallback() {
            @Override
            public void onSuccess(String jsonString, ConfigInfo configInfo) {
                ConfigManager.getInstance().mConfigInfo = configInfo;
                // the game draws the served skins from the image cache (SkinInfo): fetch them now
                new SkinLoadUtil().loadSkins(configInfo.skinInfos, new SkinLoadUtil.ImageLoadCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFail() {
                        Log.i("999", "------>SdkConfig a skin image failed to load");
                    }
                });
                Log.i("999", "------>SdkConfig config ping_count=" + configInfo.ping_count);
                if (callback != null) callback.onSuccess(jsonString, configInfo);
            }

            @Override
            public void onFail(String msg) {
                if (callback != null) callback.onFail(msg);
            }
        }));
    }
}
