package com.talvavia.snake.helper.preference;

import com.talvavia.snake.helper.pref.PrefUtil;

/**
 * The app's settings file (see PrefUtil) under the name its callers use.
 */
public class PreferenceStore extends PrefUtil {
    private static PreferenceStore instance;

    public static PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore();
        }
        return instance;
    }
}
