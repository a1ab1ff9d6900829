/*
 * Logs each game entry or exit report under the tag "999" with its type and value; getInstance
 * creates the one shared reporter on its first call and returns that same object afterwards.
 */
package com.talvavia.snake.online.main.stats;

import android.util.Log;

/**
 * 游戏入口与退出的统计：type 1 进入，2 退出；value 3 无尽，4 限时
 */
public class OnlineStatsReporter {

    private static OnlineStatsReporter instance;

    public static OnlineStatsReporter getInstance() {
        if (instance == null) {
            instance = new OnlineStatsReporter();
        }
        return instance;
    }

    public void report(int type, int value) {
        Log.i("999", "----->OnlineStatsReporter report type=" + type + " value=" + value);
    }
}
