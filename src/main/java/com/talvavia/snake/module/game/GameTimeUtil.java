/*
 * Formats whole seconds as zero-padded minutes and seconds; minutes are not capped, so 3600 gives
 * "60:00".
 */
package com.talvavia.snake.module.game;

import java.util.Locale;

public class GameTimeUtil {

    /**
     * Seconds as "mm:ss", e.g. 125 gives "02:05".
     */
    public static String formatDuration(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
