/*
 * Result of a login: the user on success, a message on failure.
 */
package com.talvavia.snake.module.login;

import com.talvavia.snake.entity.UserInfo;

public interface UserLoginCallback {
    void onLoginSuccess(UserInfo userInfo);

    void onFail(String msg);
}
