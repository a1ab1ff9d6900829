package com.talvavia.snake.module.game.skin;

import com.talvavia.snake.config.Config;
import com.talvavia.snake.config.skin.SkinConfig;
import com.talvavia.snake.module.account.AccountManager;

import java.util.ArrayList;
import java.util.Random;

/**
 * Picks skins of the server config for a player who has chosen none. Never null: with no config
 * (or no skin in it), skin 1, which the game draws from its own drawables.
 */
public class SkinConfigManager {
    public static final String DEFAULT_TAIL_IMG_URL = "";
    private static SkinConfigManager instance;
    private final Random random = new Random();

    public static synchronized SkinConfigManager getInstance() {
        if (instance == null) {
            instance = new SkinConfigManager();
        }
        return instance;
    }

    /** A random skin on sale (is_display 1), any skin if none is. */
    public SkinConfig getRandomSkin() {
        ArrayList<SkinConfig> shown = new ArrayList<>();
        ArrayList<SkinConfig> all = skins(false);
        for (SkinConfig s : all) {
            if (s.is_display == 1) shown.add(s);
        }
        if (shown.isEmpty()) shown = all;
        return shown.isEmpty() ? defaultSkin() : shown.get(random.nextInt(shown.size()));
    }

    /** The first skin of the rob-coin mode, else the first skin. */
    public SkinConfig getRobcoinSkin() {
        ArrayList<SkinConfig> happy = skins(true);
        if (!happy.isEmpty()) return happy.get(0);
        ArrayList<SkinConfig> all = skins(false);
        return all.isEmpty() ? defaultSkin() : all.get(0);
    }

    private ArrayList<SkinConfig> skins(boolean happy) {
        Config config = AccountManager.getInstance().config;
        if (config == null || config.storeConfig == null) return new ArrayList<>();
        return happy ? config.storeConfig.happySkinInfos : config.storeConfig.skinInfos;
    }

    private SkinConfig defaultSkin() {
        SkinConfig skin = new SkinConfig();
        skin.skin_id = 1;
        skin.is_display = 1;
        return skin;
    }
}
