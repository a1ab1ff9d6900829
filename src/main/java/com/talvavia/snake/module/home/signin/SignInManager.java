/*
 * Keeps the current user's sign-in state and today's sign-in record, and talks to the sign-in
 * server API. getSignInState serves the in-memory SignInStateInfo only when the preference for the
 * last sign-in day matches today's day of year; otherwise it discards that state and fetches a new
 * one. signIn posts the sign-in, updates the cached state, records today, and requests fresh user
 * info before calling the caller back. The single instance is created lazily, and clear() drops it
 * so the next getInstance starts with no cached state.
 */
package com.talvavia.snake.module.home.signin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvavia.snake.base.BaseManager;
import com.talvavia.snake.entity.SignInStateInfo;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.helper.pref.UserPrefUtil;
import com.talvavia.snake.module.login.LoginHelper;
import com.talvavia.snake.module.login.UserLoginCallback;
import com.talvavia.snake.module.net.api.SignInApi;
import com.talvavia.snake.module.net.api.UserApi;
import com.talvavia.snake.module.net.entity.SignInfo;
import com.talvavia.snake.module.net.handler.signin.SignInHandler;
import com.talvavia.snake.module.net.handler.signin.SignInStateHandler;

import java.util.Calendar;

/**
 * description: 签到管理类
 */
public class SignInManager extends BaseManager {

    /**
     * The preference stores only a day of year (1 to 366), not a full date.
     */
    private static final String LastSignInDay = "LastSignInDay"; // 签到记录

    private static SignInManager sInstance = null;

    /**
     * The in-memory state shared by getSignInState and signIn; null means the next getSignInState
     * call goes to the server.
     */
    private SignInStateInfo signInStateInfo = null;

    private Gson gson = new Gson();

    private SignInManager() {
    }

    public static SignInManager getInstance() {
        if (sInstance == null) {
            synchronized (SignInManager.class) {
                if (sInstance == null) {
                    sInstance = new SignInManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public String getCacheFilePath() {
        // Prefixing the user id gives each user a separate local cache file.
        return LoginHelper.getUid() + "sign_in.a";
    }


    @Override
    public void initLocalData() {
        JsonObject s = getLocalJson();
        // The local JSON is read once for the null check and again for parsing.
        if (s != null)
            signInStateInfo = gson.fromJson(getLocalJson(), SignInStateInfo.class);
    }


    /**
     * 获取签到信息
     */
    public void getSignInState(final GetSignInStateCallback callback) {
        // Until today has been recorded as signed, any cached state is dropped, so each call hits
        // the server. After signIn records the day, the cached state is returned without a
        // request.
        boolean isSign = getInstance().checkIsSignIn(Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        if (!isSign) {
            signInStateInfo = null;
        }
        if (signInStateInfo == null) {
            SignInApi.getSignInState(new SignInStateHandler.Callback() {
                @Override
                public void onSuccess(SignInStateInfo signInStateInfo) {
                    SignInManager.this.signInStateInfo = signInStateInfo;

                    // The callback is optional; with null, the fetched state is still cached.
                    if (callback != null) callback.onSuccess(signInStateInfo);
                }

                @Override
                public void onFailure(String message) {
                    if (callback != null) callback.onFailure(message);
                }
            });
        } else {
            if (callback != null) callback.onSuccess(signInStateInfo);
        }
    }


    /**
     * 签到
     */
    public void signIn(final SignInCallback callback) {
        SignInApi.signIn(new SignInHandler.Callback() {
            @Override
            public void onSuccess(SignInfo signInfo) {
                // Updates the cached state in place when present, so the dialog refresh that
                // follows sees the new day count and the signed flag.
                if (signInStateInfo != null) {
                    signInStateInfo.days = signInfo.days;
                    signInStateInfo.setIsSign(true);
                }
                // Stores today's day of year, which makes later getSignInState calls on the same
                // day use the cache.
                setDaySignIn();

                //签到结束后获取user信息
                UserApi.getUserInfo(new UserLoginCallback() {
                    // Both callbacks are empty; the request only triggers a refresh of user info
                    // after sign-in, and the caller is notified without waiting for it.
                    @Override
                    public void onLoginSuccess(UserInfo user) {
                    }

                    @Override
                    public void onFail(String msg) {
                    }
                });

                if (callback != null) {
                    callback.onSuccess(signInfo);
                }
            }

            @Override
            public void onFailure(String message) {
                if (callback != null) callback.onFailure(message);
            }
        });
    }


    /**
     * 依据天数从服务器获取的数据中提取奖励
     */
    public static SignInStateInfo.SpecialReward getSigninReward(SignInStateInfo signInStateInfo, int day) {
        // Returns the first reward whose day equals the given day, and null when the state, its
        // reward list or a matching entry is missing.
        if (signInStateInfo != null && signInStateInfo.specialReward != null) {
            for (SignInStateInfo.SpecialReward reward : signInStateInfo.specialReward) {
                if (reward.day == day) {
                    return reward;
                }
            }
        }
        return null;
    }


    /**
     * 检查是否已签到 -- 以天为单位
     */
    public boolean checkIsSignIn(int dayInYear) {
        // The default -1 never equals a day of year, so a user with no record counts as not
        // signed.
        int day = UserPrefUtil.getInstance().getInt(LastSignInDay, -1);
        if (dayInYear == day) {
            return true;
        }
        return false;
    }

    public void setDaySignIn() {
        UserPrefUtil.getInstance().setInt(LastSignInDay, Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
    }

    public static int getDayInMouth() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static void clear() {
        // Drops the singleton, including its cached state; the next getInstance builds a new one.
        sInstance = null;
    }

    public interface GetSignInStateCallback {
        void onSuccess(SignInStateInfo signInStateInfo);

        void onFailure(String message);
    }

    public interface SignInCallback {
        void onSuccess(SignInfo signInfo);

        void onFailure(String message);
    }
}
