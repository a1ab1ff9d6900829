/*
 * In-game statistics events, reached through one lazily created instance; trackLevelUp logs the
 * event rank_level_up through EventTracker with the application context.
 */
package com.talvavia.snake.helper.other;

import com.talvavia.snake.base.SkApplication;
import com.talvavia.snake.helper.track.EventTracker;

/**
 * 游戏内统计事件
 */
public class GameTracker {

    private static GameTracker instance;

    public static GameTracker getInstance() {
        if (instance == null) {
            instance = new GameTracker();
        }
        return instance;
    }

    /**
     * 排位段位提升
     */
    public void trackLevelUp() {
        EventTracker.track(SkApplication.getInstance(), "rank_level_up");
    }
}
