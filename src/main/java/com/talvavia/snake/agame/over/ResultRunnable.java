/*
 * Delayed task that calls the controller's onAdResult with the flag and entry it was created with.
 */
package com.talvavia.snake.agame.over;

import com.talvavia.snake.model.entity.game.OffGameScoreInfoLife;

/**
 * 结算 Runnable
 */
final class ResultRunnable implements Runnable {
    private final OffGameResultController controller;
    /**
     * The hasFreeAd value chosen in handleLifeResult.
     */
    private final boolean flag;
    private final OffGameScoreInfoLife life;
    private ResultRunnable(OffGameResultController delegate, boolean flag, OffGameScoreInfoLife life) {
        this.controller = delegate;
        this.flag = flag;
        this.life = life;
    }
    /**
     * Factory that returns the plain Runnable type, which HandlerUtil.postDelayed receives.
     */
    public static Runnable create(OffGameResultController controller, boolean flag, OffGameScoreInfoLife life) {
        return new ResultRunnable(controller, flag, life);
    }
    @Override
    public void run() {
        controller.onAdResult(flag, life);
    }
}
