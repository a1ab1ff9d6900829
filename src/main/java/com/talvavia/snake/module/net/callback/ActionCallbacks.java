/*
 * Holds a generic callback that gets either a typed result with a message, or an error message.
 */
package com.talvavia.snake.module.net.callback;

/**
 * 通用的异步结果回调
 */
public class ActionCallbacks {

    public interface ActionListener<T> {
        void onSuccess(T responseObj, String msg);

        void onFail(String errorMessage);
    }
}
