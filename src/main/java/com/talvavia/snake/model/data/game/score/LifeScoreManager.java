/*
 * Keeps the survival mode's running total score in preferences under life_total_score.
 */
package com.talvavia.snake.model.data.game.score;

import com.talvavia.snake.helper.pref.PrefUtil;

/**
 * 生存模式累计得分
 */
public class LifeScoreManager {

    private static LifeScoreManager instance;

    public static LifeScoreManager getInstance() {
        if (instance == null) {
            instance = new LifeScoreManager();
        }
        return instance;
    }

    public void addScore(int score) {
        // Reads the stored total (0 when absent), adds score and writes it back; a negative score
        // lowers the total.
        PrefUtil.getInstance().putInt("life_total_score", PrefUtil.getInstance().getInt("life_total_score", 0) + score);
    }
}
