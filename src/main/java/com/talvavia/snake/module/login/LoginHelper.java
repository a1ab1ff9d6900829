package com.talvavia.snake.module.login;

import android.app.Activity;

import com.talvavia.snake.activity.HomeActivity;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.module.event.UserChangeEvent;
import com.talvavia.snake.module.event.UserRefreshEvent;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.user.UserManager;

import org.greenrobot.eventbus.EventBus;

/**
 * The logged-in user (held by UserManager) as the login screens and the game see it, and the
 * QQ / WeChat sign-in.
 */
public class LoginHelper {
    public static UserInfo getLoginUser() {
        return UserManager.getUserInfo();
    }

    public static String getUid() {
        return UserManager.getUid();
    }

    public static String getSid() {
        return UserManager.getSid();
    }

    public static String getNickname() {
        return UserManager.getNickname();
    }

    public static boolean isLogin() {
        return UserManager.isLoggedIn();
    }

    public static boolean isVisitor() {
        return UserManager.isVisitor();
    }

    public static boolean isQQUser() {
        return UserManager.isQqLogin();
    }

    public static boolean isWXUser() {
        return UserManager.isWeixinLogin();
    }

    /** The name of the account the user is logged in with. */
    public static String getLoginPlatform() {
        if (isQQUser()) return "QQ";
        if (isWXUser()) return "微信";
        return "游客";
    }

    /** The accounts a visitor can log in with. */
    public static String getChannlePlatFrom() {
        return UserManager.getLoginPlatformName();
    }

    public static void setCoin(int coin) {
        getLoginUser().coin = coin;
        changed();
    }

    public static void addCoin(int coin) {
        setCoin(getLoginUser().coin + coin);
    }

    public static void addDiamond(int diamond) {
        getLoginUser().diamond += diamond;
        changed();
    }

    public static void updateNick(String nick) {
        getLoginUser().nickname = nick;
        getLoginUser().nickname_update_time = System.currentTimeMillis() / 1000;
        EventBus.getDefault().post(new UserRefreshEvent());
    }

    public static void updateAge(int age) {
        getLoginUser().age = age;
        EventBus.getDefault().post(new UserRefreshEvent());
    }

    public static void updateGender(int gender) {
        getLoginUser().gender = gender;
        EventBus.getDefault().post(new UserRefreshEvent());
    }

    public static void saveLoginUser(UserInfo userInfo) {
        UserManager.setUserInfo(userInfo);
    }

    /**
     * Another account is now logged in (e.g. back to the visitor): the home screen takes it as
     * its login success.
     */
    public static void login(Activity activity, UserInfo userInfo) {
        ((HomeActivity) activity).doLoginSuccess(userInfo);
    }

    /**
     * QQ sign-in. The QQ SDK is not part of this build: the sign-in ends as cancelled.
     */
    public static void loginWithQQ(Activity activity, LoginCallback callback) {
        cancelled(callback);
    }

    /**
     * WeChat sign-in. The WeChat SDK is not part of this build: the sign-in ends as cancelled.
     */
    public static void loginWithWechat(Activity activity, LoginCallback callback) {
        cancelled(callback);
    }

    /** Called when the screen that started a sign-in goes away; no sign-in is held open here. */
    public static void release() {
    }

    private static void cancelled(LoginCallback callback) {
        ToastUtil.show("登录已取消");
        if (callback != null) callback.onFail("登录已取消");
    }

    private static void changed() {
        EventBus.getDefault().post(new UserChangeEvent());
    }
}
