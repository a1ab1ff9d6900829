/*
 * Formats chest timer text: unlock durations in whole hours or minutes, and remaining time as a
 * clock.
 */
package com.talvavia.snake.module.home.consume.box.chest;

import java.util.Locale;

/**
 * 宝箱时间文案
 */
public class ChestTimeUtil {

    /**
     * 解锁所需时长：整小时显示"N小时"，否则"N分钟"
     */
    public static String formatDuration(long seconds) {
        // Only exact multiples of an hour use hours: 7200 gives 2小时, but 5400 falls through to
        // 90分钟.
        if (seconds >= 3600 && seconds % 3600 == 0) {
            return seconds / 3600 + "小时";
        }
        // The floor of 1 makes 30 seconds show 1分钟, not 0.
        return Math.max(1, seconds / 60) + "分钟";
    }

    /**
     * 剩余时间 hh:mm:ss
     */
    public static String formatRemainTime(int seconds) {
        // Negative input shows 00:00:00; 3725 becomes 01:02:05.
        seconds = Math.max(0, seconds);
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
