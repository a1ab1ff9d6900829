/*
 * Gives the survival-mode result code a context and a place to show the settled score entry.
 */
package com.talvavia.snake.agame.game;

import android.content.Context;

import com.talvavia.snake.model.entity.game.OffGameScoreInfoLife;

/**
 * 生存模式的游戏界面：OffGameResultController在结算完成后调用showGameResult
 */
public interface AGameView {
    Context getContext();

    void showGameResult(OffGameScoreInfoLife entry);
}
