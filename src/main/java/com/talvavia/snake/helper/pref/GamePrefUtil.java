package com.talvavia.snake.helper.pref;


/**
 * The app's settings file (see PrefUtil) under the name its callers use.
 */
public class GamePrefUtil extends PrefUtil {
    private static GamePrefUtil instance;

    public static GamePrefUtil getInstance() {
        if (instance == null) {
            instance = new GamePrefUtil();
        }
        return instance;
    }
}
