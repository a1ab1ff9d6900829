package com.talvavia.snake.helper.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.talvavia.snake.base.SkApplication;
import com.talvavia.snake.helper.env.EnvUtil;

/**
 * The installed package's version, name and channel.
 */
public class VersionProvider {

    private static PackageInfo packageInfo() {
        Context context = SkApplication.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new PackageInfo();
        }
    }

    public static String getVersion() {
        String name = packageInfo().versionName;
        return name == null ? "" : name;
    }

    public static String getVersionName() {
        return getVersion();
    }

    public static int getVersionCode() {
        return packageInfo().versionCode;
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

    public static boolean isTestEnv() {
        return EnvUtil.isTestEnv();
    }
}
