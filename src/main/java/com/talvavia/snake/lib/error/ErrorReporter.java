package com.talvavia.snake.lib.error;

import android.util.Log;

/**
 * Reports a caught error; this build has no crash service, so it goes to the log.
 */
public class ErrorReporter {

    public static void report(Throwable e) {
        Log.e("999", "------>ErrorReporter", e);
    }
}
