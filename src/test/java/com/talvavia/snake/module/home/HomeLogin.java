package com.talvavia.snake.module.home;

import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.module.account.LoginResultListener;
import com.talvavia.snake.module.home.friend.FansManager;
import com.talvavia.snake.module.home.friend.FriendManager;
import com.talvavia.snake.module.home.rank.RankManager;
import com.talvavia.snake.module.home.rank.RankUserManager;
import com.talvavia.snake.module.home.signin.SignInManager;
import com.talvavia.snake.module.net.api.VisitorLoginRequester;
import com.talvavia.snake.testutil.ServerRule;

/**
 * Logs the device's visitor in through the client (a session on the server stand-in) and drops
 * the home pages' singletons of an earlier test.
 */
public class HomeLogin {

    public static UserInfo visitor() throws Exception {
        final UserInfo[] user = new UserInfo[1];
        VisitorLoginRequester.request(new LoginResultListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                user[0] = userInfo;
            }

            @Override
            public void onFail(String msg) {
                throw new AssertionError(msg);
            }
        });
        ServerRule.await(() -> user[0] != null);
        FriendManager.clear();
        FansManager.clear();
        RankManager.clear();
        RankUserManager.clear();
        SignInManager.clear();
        return user[0];
    }
}
