package com.talvavia.snake.module.user;

import android.text.TextUtils;

import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.helper.prefs.SessionPrefs;
import com.talvavia.snake.module.event.UserChangeEvent;
import com.talvavia.snake.module.net.ApiClient;

import com.talvavia.snake.module.net.callback.user.UserInfoCallback;
import com.talvavia.snake.online.eventbus.GamerInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The logged-in user. getUserInfo() is never null (an empty visitor before login). The session
 * (uid, sid) and the login token are kept in SessionPrefs, where the net layer reads them, so a
 * restart logs in again with the token (SelfInfoRequester).
 */
public class UserManager {
    public static final String KEY_TOKEN = "token";
    private static final String KEY_ROB_COIN_GUIDE = "rob_coin_guide_shown_";

    private static UserInfo userInfo = new UserInfo();
    private static int season;

    /**
     * A login or a fresh self info: keeps the user, stores the session and tells the screens.
     */
    public static void setUserInfo(UserInfo info) {
        userInfo = info;
        if (!TextUtils.isEmpty(info.uid)) SessionPrefs.getInstance().putString(ApiClient.KEY_UID, info.uid);
        if (!TextUtils.isEmpty(info.sid)) SessionPrefs.getInstance().putString(ApiClient.KEY_SID, info.sid);
        EventBus.getDefault().post(new UserChangeEvent());
    }

    public static void setToken(String token) {
        SessionPrefs.getInstance().putString(KEY_TOKEN, token);
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static UserInfo getCurrentUser() {
        return userInfo;
    }

    public static UserInfo getSelfInfo() {
        return userInfo;
    }

    public static String getUid() {
        return TextUtils.isEmpty(userInfo.uid) ? SessionPrefs.getInstance().getString(ApiClient.KEY_UID, "") : userInfo.uid;
    }

    public static String getSelfUid() {
        return getUid();
    }

    public static String getUserId() {
        return getUid();
    }

    public static String getSid() {
        return SessionPrefs.getInstance().getString(ApiClient.KEY_SID, "");
    }

    public static String getToken() {
        return SessionPrefs.getInstance().getString(KEY_TOKEN, "");
    }

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(getSid());
    }

    public static boolean isVisitor() {
        return userInfo.login_type == UserInfo.LOGIN_TYPE_VISITOR;
    }

    public static boolean isGuest() {
        return isVisitor();
    }

    public static boolean isGuestMode() {
        return isVisitor();
    }

    public static boolean isQqLogin() {
        return userInfo.login_type == UserInfo.LOGIN_TYPE_QQ;
    }

    public static boolean isWeixinLogin() {
        return userInfo.login_type == UserInfo.LOGIN_TYPE_WX;
    }

    /** The accounts a visitor can log in with. */
    public static String getLoginPlatformName() {
        return "QQ或微信";
    }

    public static String getNickname() {
        return userInfo.nickname;
    }

    public static String getAvatar() {
        return userInfo.avatar;
    }

    public static String getAvatarUrl() {
        return userInfo.avatar;
    }

    public static String getClanId() {
        return userInfo.clanInfo == null || userInfo.clanInfo.clan_id == null ? "" : userInfo.clanInfo.clan_id;
    }

    public static boolean hasClan() {
        return !TextUtils.isEmpty(getClanId());
    }

    /** A season reward of the clan waits to be taken. */
    public static boolean hasClanTip() {
        return hasClan() && userInfo.clanInfo.isCanReceiveReward();
    }

    public static boolean isClanUnlocked() {
        return userInfo.clanInfo != null && !userInfo.clanInfo.clan_lock;
    }

    /** The clan invitation animation is for players without a clan. */
    public static boolean shouldHideClanAnim() {
        return hasClan();
    }

    /** The player's own page (head icon). */
    public static String getGiftFriend() {
        return getUid();
    }

    /** The clan the home screen's clan entry opens. */
    public static String getInviteTarget() {
        return getClanId();
    }

    /** Who invited this player; the user info the server sends carries no inviter. */
    public static String getInviterId() {
        return "";
    }

    public static int getGoldCount() {
        return userInfo.coin;
    }

    public static void addCoin(int n) {
        userInfo.coin += n;
    }

    public static int getAppleCount() {
        return userInfo.diamond;
    }

    public static int getDiamondCount() {
        return userInfo.diamond;
    }

    public static void setDiamondCount(int n) {
        userInfo.diamond = n;
    }

    public static void addApple(int n) {
        userInfo.diamond += n;
    }

    public static String getHappyCoin() {
        return TextUtils.isEmpty(userInfo.happycoin) ? "0" : userInfo.happycoin;
    }

    public static void setHappyCoin(String happyCoin) {
        userInfo.happycoin = happyCoin;
    }

    public static void addHappyCoin(int n) {
        long now;
        try {
            now = Long.parseLong(getHappyCoin());
        } catch (NumberFormatException e) {
            now = 0;
        }
        userInfo.happycoin = String.valueOf(now + n);
    }

    public static String getRobCoinCount() {
        return getHappyCoin();
    }

    public static int getStar() {
        return userInfo.grade_info.star;
    }

    public static int getStarCount() {
        return getStar();
    }

    public static void setStar(int star) {
        userInfo.grade_info.star = star;
    }

    public static boolean isDiamond() {
        return userInfo.grade_info.isChallenger();
    }

    public static int getSeason() {
        return season;
    }

    public static void setSeason(int s) {
        season = s;
    }

    public static boolean isRobCoinGuideFirstShow() {
        return !SessionPrefs.getInstance().getBoolean(KEY_ROB_COIN_GUIDE + getUid(), false);
    }

    public static void markRobCoinGuideShown() {
        SessionPrefs.getInstance().putBoolean(KEY_ROB_COIN_GUIDE + getUid(), true);
    }

    // ---- 联网对战：对局中其他玩家的本地信息（匹配推送带来的昵称） ----
    private static final UserManager instance = new UserManager();
    private final HashMap<String, UserInfo> localUsers = new HashMap<>();

    public static UserManager getInstance() {
        return instance;
    }

    /**
     * The matched players, kept by uid for the game's names and results.
     */
    public synchronized void updateGamerInfo(ArrayList<GamerInfo> gamers) {
        for (GamerInfo gamer : gamers) {
            if (TextUtils.isEmpty(gamer.uid)) continue;
            UserInfo user = new UserInfo();
            user.uid = gamer.uid;
            user.nickname = TextUtils.isEmpty(gamer.nickname) ? gamer.uid : gamer.nickname;
            localUsers.put(gamer.uid, user);
        }
    }

    /**
     * The player, a matched player, or else a temporary user (isTempUser) named by the uid.
     */
    public synchronized UserInfo getLocalUser(String uid) {
        if (!TextUtils.isEmpty(uid) && uid.equals(getUid())) {
            return userInfo;
        }
        UserInfo user = localUsers.get(uid);
        if (user == null) {
            user = new UserInfo();
            user.uid = uid == null ? "" : uid;
            user.nickname = user.uid;
            user.isTempUser = true;
        }
        return user;
    }

    /**
     * The user as this client knows it (getLocalUser), answered at once.
     */
    public void getUserInfo(String uid, UserInfoCallback callback) {
        callback.onSuccess(getLocalUser(uid));
    }
}
