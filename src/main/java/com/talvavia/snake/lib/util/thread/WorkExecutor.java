/*
 * Hands each task to ThreadUtil's shared background pool and adds nothing else.
 */
package com.talvavia.snake.lib.util.thread;

public class WorkExecutor {
    public static void execute(Runnable r) {
        ThreadUtil.runInBackground(r);
    }
}
