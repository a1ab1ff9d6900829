package com.talvavia.snake.helper.text;

import android.text.TextUtils;

public class StringUtil {
    /** Equal texts; null equals null only. */
    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean equals(String a, String b) {
        return isEqual(a, b);
    }

    public static boolean isSameString(String a, String b) {
        return isEqual(a, b);
    }

    /** 12345 as "1.2万" from ten thousand on, else as it is. */
    public static String formatNumber(long n) {
        if (Math.abs(n) < 10000) return String.valueOf(n);
        return String.format(java.util.Locale.US, "%.1f万", n / 10000f);
    }

    public static String formatScore(int score) {
        return formatNumber(score);
    }
}
