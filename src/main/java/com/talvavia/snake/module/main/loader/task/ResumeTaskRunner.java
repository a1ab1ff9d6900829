package com.talvavia.snake.module.main.loader.task;

import com.talvavia.snake.module.event.CoinRefreshEvent;
import com.talvavia.snake.module.main.beta.BetaManager;

import org.greenrobot.eventbus.EventBus;

/**
 * What the home screen does each time it comes back: the coin bar reads the counts again (a game
 * or a purchase may have changed them), and after the first time the online modes' access is
 * asked again.
 */
public class ResumeTaskRunner {

    public static void run(boolean firstResume) {
        EventBus.getDefault().post(new CoinRefreshEvent());
        if (!firstResume) {
            BetaManager.getInstance().check();
        }
    }
}
