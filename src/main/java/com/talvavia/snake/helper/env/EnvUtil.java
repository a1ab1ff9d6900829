package com.talvavia.snake.helper.env;

import com.talvavia.snake.helper.prefs.SessionPrefs;

/**
 * Whether the app works against the test servers (the debug panel's "test_env" switch).
 */
public class EnvUtil {
    public static boolean isTestEnv() {
        return SessionPrefs.getInstance().getBoolean("test_env", false);
    }
}
