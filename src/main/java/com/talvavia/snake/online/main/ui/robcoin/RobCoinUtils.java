package com.talvavia.snake.online.main.ui.robcoin;

import android.text.TextUtils;

/**
 * Texts of the rob-coin mode's coins.
 */
public class RobCoinUtils {

    /**
     * A coin count as shown: up to 9999 as it is, then in 万 with one decimal ("12345" gives
     * "1.2万"); an empty or unreadable count shows "0".
     */
    public static String format(String count) {
        if (TextUtils.isEmpty(count)) return "0";
        long n;
        try {
            n = Long.parseLong(count.trim());
        } catch (NumberFormatException e) {
            return "0";
        }
        if (n < 10000) return String.valueOf(n);
        return (n / 1000) / 10f + "万";
    }
}
