package com.talvavia.snake.online.main.stats;

import android.util.Log;

import com.talvavia.snake.helper.stats.event.StatsLogger;

/**
 * Reports the player's entries into and exits from the game modes (type 1 enter, 2 exit; mode 3
 * normal, 4 limit, ...) as a stats event.
 */
public class OnlineStatsReporter {
    private static OnlineStatsReporter instance;

    public static synchronized OnlineStatsReporter getInstance() {
        if (instance == null) {
            instance = new OnlineStatsReporter();
        }
        return instance;
    }

    public void report(int type, int mode) {
        Log.i("999", "------>OnlineStatsReporter report type=" + type + " mode=" + mode);
        new StatsLogger.EventBuilder()
                .setEventName(type == 1 ? "game_mode_enter" : "game_mode_exit")
                .put("mode", String.valueOf(mode))
                .report();
    }
}
