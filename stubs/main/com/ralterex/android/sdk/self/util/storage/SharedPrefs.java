package com.ralterex.android.sdk.self.util.storage;

import android.content.Context;

/**
 * Stand-in for the maker's ad SDK (com.ralterex.android.sdk.self): its own preferences file.
 */
public class SharedPrefs {

    private static final String NAME = "ralterex_sdk";

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
