/*
 * Counts finished games and revives in PrefUtil, one counter per mode and one per mode plus revive
 * type, and logs each.
 */
package com.talvavia.snake.module.game.logic;

import android.util.Log;

import com.talvavia.snake.helper.pref.PrefUtil;

/**
 * 各模式的局数与复活次数统计
 */
public class GameLogicUtil {

    public static void onGameFinished(int mode) {
        String key = "game_finished_count_" + mode;
        PrefUtil.getInstance().putInt(key, PrefUtil.getInstance().getInt(key, 0) + 1);
        Log.i("999", "----->GameLogicUtil onGameFinished mode=" + mode);
    }

    /**
     * @param reliveType 复活方式，3为看广告复活
     */
    public static void onRelive(int mode, int reliveType) {
        // Example: mode 2, type 3 increments "relive_count_2_3"; a missing key starts from 0.
        String key = "relive_count_" + mode + "_" + reliveType;
        PrefUtil.getInstance().putInt(key, PrefUtil.getInstance().getInt(key, 0) + 1);
        Log.i("999", "----->GameLogicUtil onRelive mode=" + mode + " type=" + reliveType);
    }
}
