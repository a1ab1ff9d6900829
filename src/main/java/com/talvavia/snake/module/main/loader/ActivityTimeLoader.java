package com.talvavia.snake.module.main.loader;

import com.talvavia.snake.module.home.event.EventManager;

/**
 * The activities and their times: the home screen's activity button shows a red dot while one is
 * new or has an unclaimed reward (EventManager.hasNewEvent).
 */
public class ActivityTimeLoader {

    public static void load() {
        EventManager.getInstance().loadEvents(null);
    }
}
