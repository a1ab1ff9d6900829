package com.talvavia.snake.helper.prefs;

import com.talvavia.snake.helper.pref.PrefUtil;

/**
 * The app's settings file (see PrefUtil) under the name the charm tip uses.
 */
public class PrefsHelper extends PrefUtil {
    private static PrefsHelper instance;

    public static PrefsHelper getInstance() {
        if (instance == null) {
            instance = new PrefsHelper();
        }
        return instance;
    }
}
