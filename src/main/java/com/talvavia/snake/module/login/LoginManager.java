/*
 * Static access to the logged-in user kept by UserManager: the ids, token and clan come straight
 * from UserManager, while coins, diamonds, ad relives, props and login type are read from and
 * written to its UserInfo object in place, and no change event is posted on a write.
 */
package com.talvavia.snake.module.login;

import com.talvavia.snake.entity.PropInfo;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.module.user.UserManager;

/**
 * The logged-in user (held by UserManager) under the names the chat, pay and game-over code use.
 */
public class LoginManager {
    public static UserInfo getUserInfo() {
        return UserManager.getUserInfo();
    }

    public static UserInfo getLoginUser() {
        return UserManager.getUserInfo();
    }

    public static String getUid() {
        return UserManager.getUid();
    }

    public static String getSid() {
        return UserManager.getSid();
    }

    public static String getToken() {
        return UserManager.getToken();
    }

    public static String getNickname() {
        return UserManager.getNickname();
    }

    public static String getClanId() {
        return UserManager.getClanId();
    }

    public static boolean isVisitor() {
        return UserManager.isVisitor();
    }

    public static int getLoginType() {
        return getUserInfo().login_type;
    }

    public static int getDiamond() {
        return getUserInfo().diamond;
    }

    public static void setDiamond(int diamond) {
        getUserInfo().diamond = diamond;
    }

    public static int getGoldCoin() {
        return getUserInfo().coin;
    }

    public static void updateGoldCoin(int coin) {
        getUserInfo().coin = coin;
    }

    public static int getAdReliveTimes() {
        return getUserInfo().remainAdRelive;
    }

    public static void updateAdReliveTimes(int times) {
        getUserInfo().remainAdRelive = times;
    }

    /** How many of the prop (e.g. 20005, the helmet) the user holds. */
    public static int getCommodityCount(int propId) {
        // Prop ids are held as strings, so the int id is turned into its decimal text before
        // matching; a prop not in the list counts 0.
        for (PropInfo p : getUserInfo().propInfos) {
            if (String.valueOf(propId).equals(p.prop_id)) return p.number;
        }
        return 0;
    }

    /**
     * Sets the count of the first entry with this id, or appends a new entry when none matches, so
     * a later getCommodityCount finds it.
     */
    public static void updateCommodityCount(int propId, int number) {
        for (PropInfo p : getUserInfo().propInfos) {
            if (String.valueOf(propId).equals(p.prop_id)) {
                p.number = number;
                return;
            }
        }
        PropInfo p = new PropInfo();
        p.prop_id = String.valueOf(propId);
        p.number = number;
        getUserInfo().propInfos.add(p);
    }

    /** 实名认证状态 (1: certified), told by the certification web page. */
    public static void setCertifyState(int state) {
        // The state is kept under "certify_state" in SessionPrefs, not in the UserInfo.
        com.talvavia.snake.helper.prefs.SessionPrefs.getInstance().putInt("certify_state", state);
    }

    /** The player's place in an item's whole view: the player is shown first. */
    public static int getMyPosition() {
        return 0;
    }
}
