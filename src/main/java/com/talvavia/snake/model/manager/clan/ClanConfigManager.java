package com.talvavia.snake.model.manager.clan;

import com.talvavia.snake.config.ClanConfig;
import com.talvavia.snake.config.Config;
import com.talvavia.snake.helper.config.callback.ConfigCallback;
import com.talvavia.snake.module.account.AccountManager;
import com.talvavia.snake.module.net.handler.BaseHandler;

/**
 * The clan section of the server config (AccountManager's Config).
 */
public class ClanConfigManager {
    private static ClanConfigManager instance;

    public static synchronized ClanConfigManager getInstance() {
        if (instance == null) {
            instance = new ClanConfigManager();
        }
        return instance;
    }

    /** null before the server config arrived. */
    public ClanConfig getClanConfig() {
        Config config = AccountManager.getInstance().config;
        return config == null ? null : config.clanConfig;
    }

    /**
     * Hands the clan config to callback (may be null); fetches the server config again when forced
     * or when none is held.
     */
    public void load(boolean force, final BaseHandler.Callback<ClanConfig> callback) {
        if (!force && getClanConfig() != null) {
            if (callback != null) callback.onSuccess(getClanConfig(), "");
            return;
        }
        AccountManager.getInstance().requestConfig(new ConfigCallback() {
            @Override
            public void onSuccess(String type, Config config) {
                if (callback != null) callback.onSuccess(config.clanConfig, type);
            }

            @Override
            public void onFail(String errorMsg) {
                if (callback != null) callback.onFail(errorMsg);
            }

            @Override
            public void onError(int failType, int errorCode) {
                if (callback != null) callback.onFail(BaseHandler.errorMessage(failType, errorCode));
            }
        });
    }
}
