package com.talvavia.snake.helper.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared worker thread for short background jobs.
 */
public class ThreadHelper {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void runInBackground(Runnable runnable) {
        executor.execute(runnable);
    }
}
