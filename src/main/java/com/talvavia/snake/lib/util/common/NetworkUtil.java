/*
 * Asks ConnectivityManager for the active network on every call. It reports whether that network
 * is connected and whether it is Wi-Fi. isNetworkAvailable is the same check as isConnected.
 */
package com.talvavia.snake.lib.util.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talvavia.snake.base.SkApplication;

/**
 * The device's network: connected at all, and on Wi-Fi.
 */
public class NetworkUtil {

    private static NetworkInfo active() {
        ConnectivityManager cm = (ConnectivityManager) SkApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both give null, which every check treats as
        // offline.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected() {
        NetworkInfo info = active();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isConnected();
    }

    public static boolean isWifi() {
        NetworkInfo info = active();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
