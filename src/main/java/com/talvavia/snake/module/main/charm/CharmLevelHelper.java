package com.talvavia.snake.module.main.charm;

import com.talvavia.snake.base.SkApplication;
import com.talvavia.snake.config.CharmSocialConfig;
import com.talvavia.snake.config.Config;
import com.talvavia.snake.helper.track.EventTracker;
import com.talvavia.snake.module.account.AccountManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Charm levels (from the server config's social_config): which level a charm value reaches.
 */
public class CharmLevelHelper {
    private static ArrayList<CharmSocialConfig.CharmLevel> levels = new ArrayList<>();

    /** Takes the levels of the current server config, lowest first. */
    public static void load() {
        Config config = AccountManager.getInstance().config;
        ArrayList<CharmSocialConfig.CharmLevel> list = new ArrayList<>();
        if (config != null && config.charmSocialConfig != null) list.addAll(config.charmSocialConfig.charmLevels);
        Collections.sort(list, new Comparator<CharmSocialConfig.CharmLevel>() {
            @Override
            public int compare(CharmSocialConfig.CharmLevel a, CharmSocialConfig.CharmLevel b) {
                return Long.compare(a.minCharm, b.minCharm);
            }
        });
        levels = list;
    }

    /** The highest level whose charm the value reaches; level 0 (no icon) below all. */
    public static CharmSocialConfig.CharmLevel getCharmLevel(long charm) {
        if (levels.isEmpty()) load();
        CharmSocialConfig.CharmLevel found = null;
        for (CharmSocialConfig.CharmLevel level : levels) {
            if (level.minCharm <= charm) found = level;
        }
        if (found == null) {
            found = new CharmSocialConfig.CharmLevel();
            found.iconUrl = "";
        }
        return found;
    }

    /** A shown player's charm level goes to the statistics. */
    public static void report(long charm) {
        EventTracker.track(SkApplication.getInstance(), "charm_level", String.valueOf(getCharmLevel(charm).level));
    }

    /** The player's own charm rose (a gift arrived on the own page): the new level is reported. */
    public static void updateCharm(long charm) {
        report(charm);
    }
}
