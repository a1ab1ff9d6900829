package com.talvavia.snake.module.net.loader;

import com.talvavia.snake.entity.UserInfo;

/**
 * The answer of a user-info lookup (UserInfoManager.getUserInfo).
 */
public class UserInfoLoader {
    public interface UserInfoCallback {
        void onSuccess(UserInfo data);

        void onFail(String errorMsg);
    }
}
