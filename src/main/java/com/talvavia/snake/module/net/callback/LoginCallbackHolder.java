/*
 * Only holds Callback, a login-named alias of BaseHandler.Callback that adds no methods.
 */
package com.talvavia.snake.module.net.callback;

import com.talvavia.snake.module.net.handler.BaseHandler;

public class LoginCallbackHolder {
    public interface Callback<T> extends BaseHandler.Callback<T> {
    }
}
