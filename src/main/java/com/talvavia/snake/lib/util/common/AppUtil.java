package com.talvavia.snake.lib.util.common;

import android.content.Context;

import com.talvavia.snake.helper.util.VersionProvider;

public class AppUtil {
    /** The market (channel) the package was published to. */
    public static String getMarket() {
        return VersionProvider.getChannel();
    }

    public static String getVersion() {
        return VersionProvider.getVersionName();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** Version and channel, for reports. */
    public static String getExtraInfo() {
        return "version=" + getVersion() + "&market=" + getMarket();
    }
}
