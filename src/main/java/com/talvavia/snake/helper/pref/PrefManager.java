package com.talvavia.snake.helper.pref;


/**
 * The app's settings file (see PrefUtil) under the name its callers use.
 */
public class PrefManager extends PrefUtil {
    private static PrefManager instance;

    public static PrefManager getInstance() {
        if (instance == null) {
            instance = new PrefManager();
        }
        return instance;
    }
}
