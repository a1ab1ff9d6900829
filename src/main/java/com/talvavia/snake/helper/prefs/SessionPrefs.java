package com.talvavia.snake.helper.prefs;

import com.talvavia.snake.helper.pref.PrefUtil;

/**
 * The app's settings file (see PrefUtil) under the name its callers use.
 */
public class SessionPrefs extends PrefUtil {
    private static SessionPrefs instance;

    public static SessionPrefs getInstance() {
        if (instance == null) {
            instance = new SessionPrefs();
        }
        return instance;
    }
}
