/*
 * Fetches one user's profile by uid. The logged-in user is answered from LoginManager and any
 * other user over the network, with a short per-uid memory of the last successful result. The
 * singleton is created lazily by the holder class on the first getInstance call.
 */
package com.talvavia.snake.model.user.cache;

import android.text.TextUtils;

import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.module.login.LoginManager;
import com.talvavia.snake.module.net.api.UserInfoRequest;
import com.talvavia.snake.module.net.callback.user.UserInfoCallback;

import java.util.HashMap;

public class UserInfoFetcher {
    private HashMap<String, UserInfo> userInfos = new HashMap();
    /**
     * Time in ms of the last successful load per uid. Entries are only ever overwritten, never
     * removed.
     */
    private HashMap<String, Long> loadTimes = new HashMap();

    public static UserInfoFetcher getInstance() {
        return UserInfoFetcher.InstanceHolder.INSTANCE;
    }

    public UserInfoFetcher() {
    }

    public void getUserInfo(final String uid, final UserInfoCallback callback) {
        if (TextUtils.equals(uid, LoginManager.getUid())) {
            if (callback != null) {
                callback.onSuccess(LoginManager.getUserInfo());
            }
        } else {
            // 500 毫秒内重复请求直接使用缓存
            if (this.userInfos.containsKey(uid) && this.loadTimes.containsKey(uid)) {
                Long loadTime = this.loadTimes.get(uid);
                // The cache is used only if the last success was under 500 ms ago. If a user was
                // loaded at t=1000, a call at t=1300 (300 ms later) is served from memory, and one
                // at t=1600 (600 ms later) goes to the network again.
                if (System.currentTimeMillis() - loadTime < 500L) {
                    if (callback != null) {
                        callback.onSuccess(this.userInfos.get(uid));
                    }

                    return;
                }
            }

            UserInfoRequest.request(uid, new UserInfoCallback() {
                @Override
                public void onSuccess(UserInfo userInfo) {
                    // Stamps the requested uid onto the result so the stored entry always carries
                    // the uid it is keyed under.
                    userInfo.uid = uid;
                    UserInfoFetcher.this.userInfos.put(uid, userInfo);
                    UserInfoFetcher.this.loadTimes.put(uid, System.currentTimeMillis());
                    if (callback != null) {
                        callback.onSuccess(userInfo);
                    }

                }

                @Override
                public void onFail(String msg) {
                    if (callback != null) {
                        callback.onFail(msg);
                    }

                }
            });
        }
    }

    private static class InstanceHolder {
        private static final UserInfoFetcher INSTANCE = new UserInfoFetcher();

        private InstanceHolder() {
        }
    }
}
