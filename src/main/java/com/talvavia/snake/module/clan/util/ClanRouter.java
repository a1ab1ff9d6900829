package com.talvavia.snake.module.clan.util;

import android.app.Activity;

import com.talvavia.snake.module.main.event.jump.ClanJumper;

/**
 * Opens a clan's page on the home screen (a clan picked on a page that returned its id).
 */
public class ClanRouter {

    public static void openClan(Activity activity, String clanId) {
        ClanJumper.jumpToClan(clanId);
    }
}
