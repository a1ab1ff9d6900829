/*
 * Stores each mode's best score in preferences under record_score_ followed by the mode number,
 * with 0 as the default.
 */
package com.talvavia.snake.model.data.game.score;

import com.talvavia.snake.helper.pref.PrefUtil;

/**
 * 各模式的最高分记录
 */
public class RecordManager {

    private static RecordManager instance;

    public static RecordManager getInstance() {
        if (instance == null) {
            instance = new RecordManager();
        }
        return instance;
    }

    public int getRecord(int mode) {
        return PrefUtil.getInstance().getInt("record_score_" + mode, 0);
    }

    public static boolean isNewRecord(int score, int mode) {
        return score > getInstance().getRecord(mode);
    }

    public void updateRecord(int score, int mode) {
        // Only a strictly higher score is written. With a record of 120, a score of 120 leaves it
        // unchanged and 121 replaces it.
        if (isNewRecord(score, mode)) {
            PrefUtil.getInstance().putInt("record_score_" + mode, score);
        }
    }
}
