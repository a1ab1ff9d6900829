/*
 * Holds a player's profile as a SmartModel subclass: identity and login data, account balances,
 * social state, and nested grade, area, clan and game-setting objects. Only uid, nickname, avatar
 * and gender carry the @DBField annotation, and uid is also marked as the primary key. A block of
 * string constants gives field and property key names, and integer constants name the login_type
 * codes. The boolean helpers read gender, friend_state and online_friend_state directly, so they
 * reflect whatever values were last assigned or deserialized.
 */
package com.talvavia.snake.entity;

import com.talvavia.snake.model.entity.GradeInfo;

import com.google.gson.annotations.SerializedName;
import com.talvavia.snake.db.baseModel.SmartModel;
import com.talvavia.snake.online.core.model.OnlineState;

import java.util.ArrayList;

public class UserInfo extends SmartModel {

    @DBField
    @DBPrimaryKey
    public String uid = "";                 // 玩家唯一id
    /**
     * Starts as an empty string, like the other string ids here, so string methods can be called
     * on a freshly constructed instance without a null check.
     */
    public String register_device_id = "";

    @DBField
    public String nickname = "snake";       // 玩家昵称
    @DBField
    public String avatar = "";              // 玩家头像url
    public int register_platform;
    public long register_time;
    public String qq_uid = "";
    public String wechat_uid = "";
    public String push_id = "";             // 推送id
    public int push_channel; 	            // 推送通道
    /**
     * Defaults to 1, which equals LOGIN_TYPE_VISITOR; the LOGIN_TYPE_ constants below run from 1
     * to 8, beyond the three codes listed here.
     */
    public int login_type = 1;              // 1 游客，2 qq 3 微信

    public String sid = "";    //登录后返回的sessionId

    @SerializedName("source")
    public int source;              // 来源

    public long time = 0;

    /**
     * The KEY_PROP_ values are numeric strings, unlike the other KEY_ constants, which are
     * lower-case names; many of those match a field here, such as KEY_UID for uid and
     * KEY_TIMESTAMP for time.
     */
    public static final String KEY_PROP_NAME_CARD = "20001";

    public static final String KEY_PROP_BROADCAST = "20002";
    public static final String KEY_PROP_CLAN_NAME_CARD = "20003";
    public static final String KEY_UID = "uid";
    public static final String KEY_SID = "sid";
    public static final String KEY_NICKNAME = "nickname";
    public static final String KEY_GENDER = "gender";
    public static final String KEY_AVATAR = "avatar";

    public static final String KEY_REGISTER_PLATFORM = "register_platform";
    public static final String KEY_REGISTER_TIME = "register_time";
    public static final String KEY_REGISTER_DEVICE_ID = "register_device_id";

    public static final String KEY_AGE = "age";
    public static final String KEY_QQ_UID = "qq_uid";
    public static final String KEY_WECHAT_UID = "wechat_uid";
    public static final String KEY_LOGIN_TYPE = "login_type";
    public static final String KEY_PUSH_CHANNEL = "push_channel";

    public static final String KEY_HAPPY_COIN = "happy_coin";
    public static final String KEY_DIAMOND = "diamond";  //钻石
    public static final String KEY_COIN = "coin";
    public static final String KEY_NICKNAME_UPDATE_TIME = "nickname_update_time";

    public static final String KEY_TIMESTAMP = "time";
    public static final String COMMENT_STATE = "commentState";
    public static final String WECHAT_REWARD_STATE = "wechat_reward_state";
    public static final String KEY_SEASON_REWARD_STATE = "season_reward_state";
    public static final String KEY_REMAIN_HAPPYCOIN_LOW_INCOME = "remain_happycoin_low_income";
    public static final String KEY_CITY = "key_city";
    public static final String KEY_PROVINCE = "key_province";

    public static final String KEY_CLAN_ID = "clan_id";
    public static final String KEY_PUSH_ID = "push_id";

    public static final String KEY_SETTING_FRIEND_NOTIFY = "friend_notify";
    public static final String KEY_SETTING_FANS_NOTIFY = "follower_notify";
    public static final String KEY_SETTING_FANS_MSG_FOLD = "follower_msg_fold";
    public static final String KEY_SETTING_CLAN_NOTIFY = "clan_chat_notify";
    public static final String KEY_SETTING_NEARBY_JOIN = "nearby_join";
    public static final String KEY_SETTING_NEARBY_INVITE = "nearby_invite";
    public static final String KEY_SETTING_IGNORE_BOX = "ignore_chest";

    public static final String KEY_CLAN_NOTIFY = "clan_notify";
    public static final String KEY_CLAN_LOCK = "clan_lock";

    public static final String KEY_REMAIN_AD_DIAMOND = "remain_ad_diamond";
    public static final String KEY_REMAIN_AD_RELIVE = "remain_ad_relive";

    public static final String KEY_HAPPY_STAT = "happy_stat";
    public static final String KEY_STAR = "key_star";
    public static final String KEY_CLAN_REWARD_STATE = "clan_reward_state";
    public static final String KEY_ULTIMATE = "key_ultimate";
    public static final String KEY_CHARM_LEVEL = "charm_level";

    @DBField
    public int gender;   //性别  1 男生 2 女生 0未知;默认未知
    public int age;
    /**
     * These three state flags start at 1 rather than Java's default of 0.
     */
    public int comment_state = 1;
    public int wechat_reward_state = 1;
    public int season_reward_state = 1;

    public int remain_happycoin_low_income;
    public String happycoin;
    public long nickname_update_time; //昵称改变时间
    public int happy_stat;
    public int coin;
    public int diamond;
    public boolean isTempUser = false;

    /**
     * Defaults to 1, so isOnline() reports false until another value is set.
     */
    public int online_friend_state = 1;  //在线状态, 1 表示不在线
    /**
     * Defaults to 1, so on a new instance isSingleWayConcern() is true and isTwoWayConcern() is
     * false.
     */
    public int friend_state = 1;   //关注 0 互关 1单向
    /**
     * The nested objects start non-null, so a new instance can be read through without null
     * checks; deserialization may still replace them.
     */
    public GradeInfo grade_info = new GradeInfo();
    public Area area = new Area();
    public SelfClanInfo clanInfo = new SelfClanInfo();
    public GameSettingInfo gameSettingInfo = new GameSettingInfo();

    /**
     * Gson maps the snake_case JSON keys onto these camelCase fields; the keys equal
     * KEY_REMAIN_AD_DIAMOND and KEY_REMAIN_AD_RELIVE.
     */
    @SerializedName("remain_ad_diamond")
    public int remainAdDiamond;
    @SerializedName("remain_ad_relive")
    public int remainAdRelive;

    public static final int LOGIN_TYPE_VISITOR = 1;
    public static final int LOGIN_TYPE_QQ = 2;
    public static final int LOGIN_TYPE_WX = 3;
    public static final int LOGIN_TYPE_FLYME = 4;
    public static final int LOGIN_TYPE_OPPO = 5;
    public static final int LOGIN_TYPE_360 = 6;
    public static final int LOGIN_TYPE_HUAWEI = 7;
    public static final int LOGIN_TYPE_VIVO = 8;

    /**
     * No initializer, so this field stays null until it is assigned, unlike the two lists below.
     */
    public OnlineState onlineState;  //在线状态
    public ArrayList<PropInfo> propInfos = new ArrayList<>();
    public ArrayList<Integer> ks_ids = new ArrayList<>();   // 拥有的击杀特效

    /**
     * With the default gender of 0, isMale, isFemale and hasGender are all false; a value other
     * than 0, 1 or 2 makes hasGender true while both sex checks stay false.
     */
    public boolean isMale() {
        return gender == 1;
    }

    public boolean isFemale() {
        return gender == 2;
    }

    public boolean hasGender() {
        return gender != 0;
    }

    /**
     * Only 0 and 1 are recognised; any other friend_state makes both concern checks false.
     */
    public boolean isTwoWayConcern(){
        return friend_state == 0;
    }

    public boolean isSingleWayConcern(){
        return friend_state == 1;
    }

    /**
     * Any value other than 1 counts as online, including 0 and negative values.
     */
    public boolean isOnline(){

        return online_friend_state != 1;
    }

}
