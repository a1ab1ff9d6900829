package com.talvavia.snake.module.manager.gift;

import com.talvavia.snake.config.Config;
import com.talvavia.snake.config.gift.GiftModel;
import com.talvavia.snake.module.account.AccountManager;

/**
 * The gifts of the server config's store, by id.
 */
public class GiftManager {
    private static GiftManager instance;

    public static synchronized GiftManager getInstance() {
        if (instance == null) {
            instance = new GiftManager();
        }
        return instance;
    }

    /** null when the config has no such gift. */
    public GiftModel getGiftModel(int giftId) {
        Config config = AccountManager.getInstance().config;
        if (config == null || config.storeConfig == null || config.storeConfig.giftConfigs == null) return null;
        for (GiftModel gift : config.storeConfig.giftConfigs) {
            if (gift.giftId == giftId) return gift;
        }
        return null;
    }
}
