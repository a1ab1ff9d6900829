package com.ralterex.android.sdk.self.util;

import android.util.Log;

/**
 * Stand-in for the maker's ad SDK (com.ralterex.android.sdk.self): its log.
 */
public class Logger {

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
