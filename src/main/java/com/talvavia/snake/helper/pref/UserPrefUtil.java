/*
 * Keeps per-account settings in one private SharedPreferences file named "user_pref". Every key is
 * suffixed with the uid from LoginHelper at the moment of the call, so each account sees only its
 * own values. The single instance is created lazily on first use and keeps one preferences handle.
 * Each setter commits synchronously.
 */
package com.talvavia.snake.helper.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvavia.snake.base.SkApplication;
import com.talvavia.snake.module.login.LoginHelper;

public class UserPrefUtil {
    private static UserPrefUtil sInstance;

    /**
     * Lazily creates the only instance on first call, and the constructor needs
     * SkApplication.getInstance() to be ready by then.
     */
    public static UserPrefUtil getInstance() {
        if (sInstance == null) {
            sInstance = new UserPrefUtil();
        }
        return sInstance;
    }

    private static final String PREF_NAME = "user_pref";

    public static final String EVA_PRESS = "evaluate_pressed";
    public static final String EVA_GET = "evaluate_get";
    public static final String LAST_WEEK_UNLIMIT_RANK = "last_week_unlimit_rank";
    public static final String LAST_WEEK_LIMIT_RANK = "last_week_limit_rank";
    public static final String LAST_WEEK_UNLIMIT_SHOW_TIMES = "last_week_unlimit_show_times";
    public static final String LAST_WEEK_LIMIT_SHOW_TIMES = "last_week_limit_show_times";

    public static final String THIS_WEEK = "this_week";
    public static final String IS_ENTER_ONLINE = "is_enter_online";
    public static final String SUNDAY_RESET = "sunday_reset";
    public static final String INVITE_REWARD_CLICKED = "invite_reward_clicked";
    public static final String LOCAL_AVATAR_URL = "local_avatar_url";
    public static final String SKIN_ID = "skin_id";

    private SharedPreferences mPref;

    private UserPrefUtil() {
        mPref = SkApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The uid is read on each call, so a value written under one login is not found after the uid
     * changes; def is returned instead.
     */
    public int getInt(String key, int def) {
        return mPref.getInt(getKey(key), def);
    }

    public void setInt(String key, int value) {
        // commit() writes to disk before returning, so the value is stored when setInt returns.
        mPref.edit().putInt(getKey(key), value).commit();
    }

    /**
     * Returns "" for a key never set for this uid.
     */
    public String getString(String key) {
        return mPref.getString(getKey(key), "");
    }

    public void setString(String key, String value) {
        mPref.edit().putString(getKey(key), value).commit();
    }

    /**
     * def is an int, widened to long for the lookup.
     */
    public long getLong(String key, int def) {
        return mPref.getLong(getKey(key), def);
    }

    public void setLong(String key, long value) {
        mPref.edit().putLong(getKey(key), value).commit();
    }

    public boolean getBoolean(String key, boolean def) {
        return mPref.getBoolean(getKey(key), def);
    }

    public void setBoolean(String key, boolean value) {
        mPref.edit().putBoolean(getKey(key), value).commit();
    }

    /**
     * Example: SKIN_ID with uid "42" becomes the stored key "skin_id42".
     */
    private String getKey(String key) {
        return key + LoginHelper.getUid();
    }
}
