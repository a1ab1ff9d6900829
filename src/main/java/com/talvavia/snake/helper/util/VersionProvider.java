/*
 * Wraps PackageManager lookups for the running package, taken from the SkApplication singleton,
 * and reads the test-server switch from SessionPrefs. getVersion and getAppPackageName are aliases
 * of getVersionName and getPackageName, and getChannel defers to ChannelProvider.
 */
package com.talvavia.snake.helper.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.talvavia.snake.base.SkApplication;
import com.talvavia.snake.helper.prefs.SessionPrefs;

/**
 * The installed package: its version, name and channel, and whether the debug server is chosen.
 */
public class VersionProvider {
    /**
     * Queries PackageInfo afresh on each call. The app's own package is always installed, so
     * NameNotFoundException is rethrown unchecked instead of being declared.
     */
    private static PackageInfo info() {
        try {
            SkApplication app = SkApplication.getInstance();
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionName() {
        String name = info().versionName;
        // A package may have no versionName, so null becomes an empty string.
        return name == null ? "" : name;
    }

    public static String getVersion() {
        return getVersionName();
    }

    public static int getVersionCode() {
        return info().versionCode;
    }

    public static String getPackageName() {
        return SkApplication.getInstance().getPackageName();
    }

    public static String getAppPackageName() {
        return getPackageName();
    }

    public static String getChannel() {
        return ChannelProvider.getChannel(SkApplication.getInstance());
    }

    /** The debug server is chosen (BaseUrlView's "is_debug_env"). */
    public static boolean isTestEnv() {
        return SessionPrefs.getInstance().getBoolean("is_debug_env", false);
    }
}
