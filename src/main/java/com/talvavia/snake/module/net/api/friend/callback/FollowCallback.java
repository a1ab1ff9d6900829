/*
 * The result of a follow call: the user info on success, or the server message on failure.
 */
package com.talvavia.snake.module.net.api.friend.callback;

import com.talvavia.snake.entity.UserInfo;

public interface FollowCallback {
    void onSuccess(UserInfo userInfo);

    void onFail(String msg);
}
