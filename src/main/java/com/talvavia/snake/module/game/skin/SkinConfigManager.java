package com.talvavia.snake.module.game.skin;

import com.talvavia.snake.config.Config;
import com.talvavia.snake.config.skin.SkinConfig;
import com.talvavia.snake.module.account.AccountManager;

import java.util.ArrayList;
import java.util.Random;

/**
 * Picks a store skin (config.skin.SkinConfig) of the server config for a player who has chosen
 * none. Before the config arrives, or when it has no skins, the pick is bundled skin 1.
 */
public class SkinConfigManager {
    private static SkinConfigManager instance;
    private final Random random = new Random();

    public static synchronized SkinConfigManager getInstance() {
        if (instance == null) {
            instance = new SkinConfigManager();
        }
        return instance;
    }

    private ArrayList<SkinConfig> skins() {
        Config config = AccountManager.getInstance().config;
        return config == null || config.storeConfig == null ? new ArrayList<SkinConfig>() : config.storeConfig.skinInfos;
    }

    /** The default skin of the rob-coin mode: the first store skin. Never null. */
    public SkinConfig getRobcoinSkin() {
        ArrayList<SkinConfig> skins = skins();
        return skins.isEmpty() ? bundledSkin() : skins.get(0);
    }

    /** Any store skin, each as likely as the others. Never null. */
    public SkinConfig getRandomSkin() {
        ArrayList<SkinConfig> skins = skins();
        return skins.isEmpty() ? bundledSkin() : skins.get(random.nextInt(skins.size()));
    }

    private static SkinConfig bundledSkin() {
        SkinConfig skin = new SkinConfig();
        skin.skin_id = 1;
        return skin;
    }
}
