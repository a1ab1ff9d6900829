/*
 * Wraps one private SharedPreferences file named snake_pref. Every getter reads it, and every
 * setter writes one key and applies the change. The set, put and two-argument get/put long forms
 * are aliases that end in the same calls, so callers may mix them.
 */
package com.talvavia.snake.helper.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvavia.snake.base.SkApplication;

/**
 * The app's key-value settings. PrefManager, GamePrefUtil, SessionPrefs and the other named
 * stores are this one file under other names, so a key written through one is read by all.
 */
public class PrefUtil {
    private static final String PREF_NAME = "snake_pref";
    private static PrefUtil instance;

    public static PrefUtil getInstance() {
        if (instance == null) {
            instance = new PrefUtil();
        }
        return instance;
    }

    /**
     * Protected so the named subclasses can each create their own instance; they all still reach
     * the same file.
     */
    protected PrefUtil() {
    }

    private SharedPreferences pref() {
        // The file is looked up through the application context on each call, so an instance holds
        // no state of its own.
        return SkApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // A missing key gives the empty string, not null.
        return getString(key, "");
    }

    public String getString(String key, String def) {
        return pref().getString(key, def);
    }

    public int getInt(String key, int def) {
        return pref().getInt(key, def);
    }

    public long getLong(String key, long def) {
        return pref().getLong(key, def);
    }

    public long get(String key, long def) {
        return getLong(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return pref().getBoolean(key, def);
    }

    public void putString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a following get
        // sees the new value even before the disk write ends.
        pref().edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        pref().edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        pref().edit().putLong(key, value).apply();
    }

    public void put(String key, long value) {
        putLong(key, value);
    }

    public void putBoolean(String key, boolean value) {
        pref().edit().putBoolean(key, value).apply();
    }

    public void setString(String key, String value) {
        putString(key, value);
    }

    public void setInt(String key, int value) {
        putInt(key, value);
    }

    public void setLong(String key, long value) {
        putLong(key, value);
    }

    public void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }
}
