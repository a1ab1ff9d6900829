/*
 * Writes a message to the Android log at debug level under the tag "999".
 */
package com.talvavia.snake.lib.util.common;

import android.util.Log;

public class DebugLog {
    public static void log(String msg) {
        Log.d("999", msg);
    }
}
