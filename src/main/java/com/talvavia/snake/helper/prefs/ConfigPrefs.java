package com.talvavia.snake.helper.prefs;

import com.talvavia.snake.helper.pref.PrefUtil;

/**
 * The app's settings file (see PrefUtil) under the name the settings panel uses.
 */
public class ConfigPrefs extends PrefUtil {
    private static ConfigPrefs instance;

    public static ConfigPrefs getInstance() {
        if (instance == null) {
            instance = new ConfigPrefs();
        }
        return instance;
    }
}
