package com.talvavia.snake.helper.prefs;

import com.talvavia.snake.helper.pref.PrefUtil;

/**
 * The app's settings file (see PrefUtil) under the name its callers use.
 */
public class GamePrefs extends PrefUtil {
    private static GamePrefs instance;

    public static GamePrefs getInstance() {
        if (instance == null) {
            instance = new GamePrefs();
        }
        return instance;
    }
}
