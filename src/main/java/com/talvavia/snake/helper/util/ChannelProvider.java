/*
 * Reads the app's own meta-data through PackageManager and returns the CHANNEL entry as text
 * whatever its stored type. It falls back to the package name when the entry is absent or empty,
 * or when the lookup fails.
 */
package com.talvavia.snake.helper.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * The channel that the installed package carries: its "CHANNEL" meta-data, else its package name.
 */
public class ChannelProvider {

    public static String getChannel(Context context) {
        String channel = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object value = info.metaData.get("CHANNEL");
                // String.valueOf lets a value stored as a number, such as 1001, still be used as
                // the channel "1001".
                channel = value == null ? null : String.valueOf(value);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(channel) ? context.getPackageName() : channel;
    }
}
