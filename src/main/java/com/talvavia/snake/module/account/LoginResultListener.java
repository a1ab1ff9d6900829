package com.talvavia.snake.module.account;

import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.module.net.handler.BaseHandler;

/**
 * The result of a login or a self-info request. onFail: the server refused; onError: no valid
 * answer (BaseHandler.FAIL_*), by default told to onFail as a message.
 */
public interface LoginResultListener {
    void onSuccess(UserInfo userInfo);

    void onFail(String msg);

    default void onError(int failType, int code) {
        onFail(BaseHandler.errorMessage(failType, code));
    }
}
