/*
 * Logs in as this device's visitor through the client's VisitorLoginRequester and waits, with
 * ServerRule.await running the main looper, until the callback delivers a user. On failure, the
 * callback throws an AssertionError carrying the message.
 */
package com.talvavia.snake.testutil;

import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.module.account.LoginResultListener;
import com.talvavia.snake.module.net.api.VisitorLoginRequester;
import com.talvavia.snake.module.user.UserManager;

/**
 * Logs in as this device's visitor on the server stand-in (the client's own login).
 */
public class LoginSupport {

    /**
     * The callback's value only ends the wait; the method returns UserManager's current user.
     */
    public static UserInfo loginVisitor() throws Exception {
        final UserInfo[] result = new UserInfo[1];
        VisitorLoginRequester.request(new LoginResultListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                result[0] = userInfo;
            }

            @Override
            public void onFail(String msg) {
                throw new AssertionError(msg);
            }
        });
        ServerRule.await(() -> result[0] != null);
        return UserManager.getUserInfo();
    }
}
