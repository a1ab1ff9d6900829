/*
 * A login result listener under the name the login dialog and LoginHelper take.
 */
package com.talvavia.snake.module.login;

import com.talvavia.snake.module.account.LoginResultListener;

public interface LoginCallback extends LoginResultListener {
}
