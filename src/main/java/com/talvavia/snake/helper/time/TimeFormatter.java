package com.talvavia.snake.helper.time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {
    /** Less than this (ms) left counts as finished. */
    public static long finishThreshold = 1000;

    /** yyyy-MM-dd HH:mm of the time (ms). */
    public static String format(long timeMs) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(timeMs));
    }

    public static boolean isExpired(long nowMs, long targetMs) {
        return targetMs - nowMs < finishThreshold;
    }

    /** Seconds left as HH:mm:ss, or mm:ss under an hour. */
    public static String formatCountdown(long seconds) {
        long h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
