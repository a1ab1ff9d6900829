package com.talvavia.snake.module.net.request;

import com.talvavia.snake.app.AppConfig;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.helper.pref.PrefManager;
import com.talvavia.snake.module.account.LoginResultListener;
import com.talvavia.snake.module.event.CoinRefreshEvent;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.handler.LoginResultHandler;
import com.talvavia.snake.module.user.UserManager;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * The logged-in player's own info, by the stored login token: at start it renews the session,
 * on the home screen it refreshes what is shown once a day. The time of the last answer is kept
 * under "last_update_user_info_time".
 */
public class SelfInfoRequester {
    public static final String KEY_LAST_UPDATE = "last_update_user_info_time";

    public static void request(final LoginResultListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", UserManager.getToken());
        ApiClient.request(AppConfig.URL_SELF_INFO, params, new LoginResultHandler(new LoginResultListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                PrefManager.getInstance().putLong(KEY_LAST_UPDATE, System.currentTimeMillis());
                if (listener != null) listener.onSuccess(userInfo);
            }

            @Override
            public void onFail(String msg) {
                if (listener != null) listener.onFail(msg);
            }

            @Override
            public void onError(int failType, int code) {
                if (listener != null) listener.onError(failType, code);
            }
        }));
    }

    /**
     * Like request, then the home screen's coin bar reads the new counts. listener may be null.
     */
    public static void refresh(final LoginResultListener listener) {
        request(new LoginResultListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                EventBus.getDefault().post(new CoinRefreshEvent());
                if (listener != null) listener.onSuccess(userInfo);
            }

            @Override
            public void onFail(String msg) {
                if (listener != null) listener.onFail(msg);
            }
        });
    }
}
