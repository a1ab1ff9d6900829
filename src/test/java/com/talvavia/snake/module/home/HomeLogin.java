package com.talvavia.snake.module.home;

import com.talvavia.snake.config.Config;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.helper.config.callback.ConfigCallback;
import com.talvavia.snake.module.account.AccountManager;
import com.talvavia.snake.module.home.friend.FansManager;
import com.talvavia.snake.module.home.friend.FriendManager;
import com.talvavia.snake.module.home.rank.RankManager;
import com.talvavia.snake.module.home.rank.RankUserManager;
import com.talvavia.snake.module.home.signin.SignInManager;
import com.talvavia.snake.testutil.LoginSupport;
import com.talvavia.snake.testutil.ServerRule;

/**
 * Loads the server config and logs the device's visitor in through the client (a session on the server stand-in) and drops
 * the home pages' singletons of an earlier test.
 */
public class HomeLogin {

    public static UserInfo visitor() throws Exception {
        // the start screen loads the server config before the login
        final boolean[] config = new boolean[1];
        AccountManager.getInstance().requestConfig(new ConfigCallback() {
            @Override
            public void onSuccess(String type, Config c) {
                config[0] = true;
            }

            @Override
            public void onFail(String errorMsg) {
                throw new AssertionError(errorMsg);
            }

            @Override
            public void onError(int failType, int errorCode) {
                throw new AssertionError("config error " + failType);
            }
        });
        ServerRule.await(() -> config[0]);
        UserInfo user = LoginSupport.loginVisitor();
        FriendManager.clear();
        FansManager.clear();
        RankManager.clear();
        RankUserManager.clear();
        SignInManager.clear();
        return user;
    }
}
