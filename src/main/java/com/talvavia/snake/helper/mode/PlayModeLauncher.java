package com.talvavia.snake.helper.mode;

import android.content.Context;

import com.talvavia.snake.helper.track.EventTracker;

/**
 * Counts which way a game was started (for the statistics); it opens no screen.
 */
public class PlayModeLauncher {
    public static void launchNormal(Context context) {
        EventTracker.track(context, "play_mode", "normal");
    }

    public static void launchLimit(Context context) {
        EventTracker.track(context, "play_mode", "limit");
    }

    /** A chest of this type was opened. */
    public static void launch(Context context, int chestType) {
        EventTracker.track(context, "open_chest", String.valueOf(chestType));
    }
}
