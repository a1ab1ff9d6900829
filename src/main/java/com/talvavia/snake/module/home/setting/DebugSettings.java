package com.talvavia.snake.module.home.setting;

import com.talvavia.snake.helper.prefs.SessionPrefs;

/**
 * Debug mode: on while the client talks to a debug server ("is_debug_env", set with the base URL
 * on the debug panel).
 */
public class DebugSettings {

    public static boolean isDebugMode() {
        return SessionPrefs.getInstance().getBoolean("is_debug_env", false);
    }
}
