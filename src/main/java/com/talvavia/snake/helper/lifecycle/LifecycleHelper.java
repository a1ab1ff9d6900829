package com.talvavia.snake.helper.lifecycle;

import android.os.SystemClock;
import android.util.Log;

/**
 * 游戏进行时长：游戏进行时start，暂停或结束时stop并累计
 */
public class LifecycleHelper {

    private boolean running = false;
    private long startTime = 0;
    private long playTime = 0;

    public void start() {
        if (!running) {
            running = true;
            startTime = SystemClock.elapsedRealtime();
        }
    }

    public void stop() {
        if (running) {
            running = false;
            playTime += SystemClock.elapsedRealtime() - startTime;
            Log.i("999", "----->LifecycleHelper playTime=" + playTime);
        }
    }
}
