package com.talvavia.snake.helper.mode;

import android.content.Context;

import com.talvavia.snake.helper.app.SessionState;
import com.talvavia.snake.helper.pref.PrefManager;
import com.talvavia.snake.helper.track.EventTracker;
import com.talvavia.snake.module.account.AccountManager;
import com.talvavia.snake.module.main.loader.HomeResumeChecker;
import com.talvavia.snake.module.user.UserManager;

/**
 * Counts which way a game was started (for the statistics); it opens no screen. A visitor's games
 * of the day are counted too ("visitor_today_play_num" of "visitor_play_date"): at the served
 * limit the home screen shows the limit dialog when it comes back (SessionState.visitorLimitReached).
 */
public class PlayModeLauncher {
    public static void launchNormal(Context context) {
        EventTracker.track(context, "play_mode", "normal");
        countVisitorGame();
    }

    public static void launchLimit(Context context) {
        EventTracker.track(context, "play_mode", "limit");
        countVisitorGame();
    }

    /** A chest of this type was opened. */
    public static void launch(Context context, int chestType) {
        EventTracker.track(context, "open_chest", String.valueOf(chestType));
    }

    private static void countVisitorGame() {
        if (!UserManager.isVisitor()) return;
        // a new day starts the count from zero
        HomeResumeChecker.check();
        int num = PrefManager.getInstance().getInt("visitor_today_play_num", 0) + 1;
        PrefManager.getInstance().putInt("visitor_today_play_num", num);
        int limit = AccountManager.getInstance().configHolder.offlineGameConfig.visitor_play_limit;
        if (limit > 0 && num >= limit) {
            SessionState.visitorLimitReached = true;
        }
    }
}
