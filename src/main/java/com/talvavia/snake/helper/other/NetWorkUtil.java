/*
 * Reports whether the device has a connected active network, using the application context so
 * callers need none.
 */
package com.talvavia.snake.helper.other;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talvavia.snake.base.SkApplication;

/**
 * 网络状态
 */
public class NetWorkUtil {

    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) SkApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
