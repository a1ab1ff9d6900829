/*
 * Wraps a UserInfoCallback so that successes pass straight through, while failures re-request the
 * same uid after 500 ms through the owner view's message queue. The same instance is passed for
 * every retry, so all attempts share one retriesLeft counter, and the wrapped callback hears
 * onFail only once that counter reaches zero.
 */
package com.talvavia.snake.online.main.ui.makeTeam.widgets;

import android.util.Log;

import com.talvavia.snake.model.entity.UserInfo;
import com.talvavia.snake.model.manager.UserInfoManager;
import com.talvavia.snake.module.net.callback.user.UserInfoCallback;

import java.util.concurrent.atomic.AtomicInteger;

class UserInfoRetryCallback implements UserInfoCallback {
    final GroupMemberView owner;
    final UserInfoCallback callback;
    final AtomicInteger retriesLeft;
    final String uid;

    UserInfoRetryCallback(GroupMemberView owner, UserInfoCallback callback, AtomicInteger retriesLeft, String uid) {
        this.owner = owner;
        this.callback = callback;
        this.retriesLeft = retriesLeft;
        this.uid = uid;
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        if (this.callback != null) {
            this.callback.onSuccess(userInfo);
        }

    }

    @Override
    public void onFail(String msg) {
        Log.e("devuser", "getUserInfoWithRetry msg = " + msg + " count = " + this.retriesLeft.get());
        if (this.retriesLeft.decrementAndGet() > 0) {
            // Retries are posted on the owner view, so they run on its UI thread after the delay.
            this.owner.postDelayed(() -> fetchUserInfo(this.uid), 500L);
        } else if (this.callback != null) {
            this.callback.onFail(msg);
        }

    }

    final void fetchUserInfo(String uid) {
        UserInfoManager.getInstance().getUserInfo(uid, this);
    }
}
