package com.talvavia.snake.module.plugin.callback;

/**
 * A share's result: state 1 shared, 2 failed, 3 cancelled.
 */
public interface ShareCallback {
    void onResult(int state, String errMsg);
}
