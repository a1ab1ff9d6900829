package com.talvavia.ad.util;

import android.content.Context;

/**
 * Stand-in for the maker's ad SDK (com.talvavia.ad): screen size in pixels and pixel-to-dp.
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float px2dp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
