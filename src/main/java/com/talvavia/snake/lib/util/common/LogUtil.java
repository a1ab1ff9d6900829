/*
 * Writes a message to the Android log at info level under the tag "999".
 */
package com.talvavia.snake.lib.util.common;

import android.util.Log;

public class LogUtil {
    public static void log(String msg) {
        Log.i("999", msg);
    }
}
