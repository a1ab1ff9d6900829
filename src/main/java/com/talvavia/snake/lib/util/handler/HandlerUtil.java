/*
 * Runs tasks on the main thread after a delay, through one Handler bound to the main Looper.
 */
package com.talvavia.snake.lib.util.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程延时任务
 */
public class HandlerUtil {

    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
