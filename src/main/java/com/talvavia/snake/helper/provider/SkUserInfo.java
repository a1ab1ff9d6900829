/*
 * Holds one user's profile in public mutable fields, together with the JSON key names ProviderUtil
 * uses when writing them and the codes for each login type. String fields start as "" and nickname
 * as "snake", so a fresh record serializes empty strings instead of nulls.
 */
package com.talvavia.snake.helper.provider;

public class SkUserInfo {
    /**
     * These keys name the JSON fields ProviderUtil.setUser writes, and skin_now has no constant
     * here because it is written under "skin_id".
     */
    public static final String KEY_UID = "uid";
    public static final String KEY_NICKNAME = "nickname";
    public static final String KEY_GENDER = "gender";
    public static final String KEY_AGE = "age";
    public static final String KEY_AVATAR = "avatar";
    public static final String KEY_REGISTER_TIME = "register_time";
    public static final String KEY_REGISTER_DEVICE_ID = "register_device_id";
    public static final String KEY_REGISTER_PLATFORM = "register_platform";
    public static final String KEY_QQ_UID = "qq_uid";
    public static final String KEY_WECHAT_UID = "wechat_uid";
    public static final String KEY_COIN = "coin";
    public static final String KEY_DIAMOND = "diamond";
    public static final String KEY_NICKNAME_UPDATE_TIME = "nickname_update_time";
    public static final String KEY_PUSH_CHANNEL = "push_channel";
    public static final String KEY_PUSH_ID = "push_id";
    public static final String KEY_LOGIN_TYPE = "login_type";
    public static final String KEY_SID = "sid";

    /**
     * Codes for login_type, from 1 to 8.
     */
    public static final int LOGIN_TYPE_VISITOR = 1;
    public static final int LOGIN_TYPE_QQ = 2;
    public static final int LOGIN_TYPE_WX = 3;
    public static final int LOGIN_TYPE_FLYME = 4;
    public static final int LOGIN_TYPE_OPPO = 5;
    public static final int LOGIN_TYPE_360 = 6;
    public static final int LOGIN_TYPE_HUAWEI = 7;
    public static final int LOGIN_TYPE_VIVO = 8;

    public String uid = "";
    public String nickname = "snake";
    public int gender;
    public int age;
    public String avatar = "";
    public long register_time;
    public String register_device_id = "";
    public int register_platform;
    public String qq_uid = "";
    public String wechat_uid = "";
    public int coin;
    public int diamond;
    public long nickname_update_time;
    public int push_channel;
    public String push_id = "";
    /**
     * A new record counts as a visitor login until login_type is set.
     */
    public int login_type = LOGIN_TYPE_VISITOR; // 默认为游客
    public String sid = "";
    public int skin_now;

    /**
     * Gender 1 is male and 2 is female, and any other value, including the default 0, is neither.
     */
    public boolean isMale() {
        return gender == 1;
    }

    public boolean isFemale() {
        return gender == 2;
    }
}
