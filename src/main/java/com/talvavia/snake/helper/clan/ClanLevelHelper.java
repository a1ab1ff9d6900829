package com.talvavia.snake.helper.clan;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavia.snake.config.ClanConfig;
import com.talvavia.snake.config.Config;
import com.talvavia.snake.entity.ClanInfo;
import com.talvavia.snake.helper.image.ImageLoader;
import com.talvavia.snake.module.account.AccountManager;

/**
 * Clan levels of the server config: a clan is at the highest level whose cup_start its cups reach.
 */
public class ClanLevelHelper {
    /** Never null: the lowest level below every cup_start, an empty level with no config. */
    public static ClanConfig.Level resolveLevel(int totalCup) {
        Config config = AccountManager.getInstance().config;
        ClanConfig.Level found = null;
        if (config != null && config.clanConfig != null && config.clanConfig.levels != null) {
            for (ClanConfig.Level level : config.clanConfig.levels) {
                if (found == null || level.cupStart <= totalCup) found = level;
            }
        }
        if (found == null) {
            found = new ClanConfig.Level();
            found.name = "";
        }
        return found;
    }

    public static void showLevel(ClanInfo clanInfo, TextView levelText, ImageView levelImage) {
        ClanConfig.Level level = clanInfo.getLevel();
        levelText.setText(level.name);
        if (!TextUtils.isEmpty(level.iconUrl)) {
            ImageLoader.load(level.iconUrl, levelImage);
        }
    }
}
