/*
 * Holds a user profile as one model: account and login data, currencies, clan, rank, settings,
 * props and head frames, with defaults so most object fields start non-null. The string KEY
 * constants name individual fields and settings, and the int LOGIN_TYPE constants give the
 * login_type codes. Only uid, nickname, gender and avatar carry DBField, with uid as the primary
 * key; other fields map through Gson by name or SerializedName. The helpers read gender, follow
 * and online state codes, and the IAvatarSource methods expose uid, frame id and avatar URL.
 */
package com.talvavia.snake.model.entity;

import com.google.gson.annotations.SerializedName;
import com.talvavia.snake.lib.db.baseModel.SmartModel;
import com.talvavia.snake.model.entity.avatar.HeadFrameInfo;
import com.talvavia.snake.model.entity.avatar.IAvatarSource;
import com.talvavia.snake.online.connect.model.OnlineUserState;

import java.util.ArrayList;

public class UserInfo extends SmartModel implements IAvatarSource {

    //登陆类型
    public static final int LOGIN_TYPE_VISITOR = 1;
    public static final int LOGIN_TYPE_QQ = 2;
    public static final int LOGIN_TYPE_WX = 3;
    public static final int LOGIN_TYPE_FLYME = 4;
    public static final int LOGIN_TYPE_OPPO = 5;
    public static final int LOGIN_TYPE_360 = 6;
    public static final int LOGIN_TYPE_HUAWEI = 7;
    public static final int LOGIN_TYPE_VIVO = 8;

    //key
    public static final String KEY_UID = "uid";
    public static final String KEY_NICKNAME = "nickname";
    public static final String KEY_GENDER = "gender";
    public static final String KEY_AVATAR = "avatar";
    public static final String KEY_COIN = "coin";
    public static final String KEY_HAPPY_COIN = "happy_coin";
    public static final String KEY_LOGIN_TYPE = "login_type";
    public static final String KEY_QQ_UID = "qq_uid";
    public static final String KEY_WECHAT_UID = "wechat_uid";
    public static final String KEY_PUSH_ID = "push_id";
    public static final String KEY_AGE = "age";
    public static final String KEY_HAPPY_STAT = "happy_stat";
    public static final String KEY_CLAN_ID = "clan_id";

    public static final String WECHAT_REWARD_STATE = "wechat_reward_state";
    public static final String KEY_SEASON_REWARD_STATE = "season_reward_state";

    public static final String KEY_DIAMOND = "diamond";
    public static final String KEY_CLAN_REWARD_STATE = "clan_reward_state";
    public static final String COMMENT_STATE = "commentState";

    public static final String KEY_REGISTER_TIME = "register_time";
    public static final String KEY_REGISTER_DEVICE_ID = "register_device_id";
    public static final String KEY_REGISTER_PLATFORM = "register_platform";

    //user's setting
    public static final String KEY_SETTING_FRIEND_NOTIFY = "friend_notify";
    public static final String KEY_SETTING_NEARBY_INVITE = "nearby_invite";
    public static final String KEY_SETTING_NEARBY_JOIN = "nearby_join";
    public static final String KEY_SETTING_FANS_NOTIFY = "follower_notify";
    public static final String KEY_SETTING_FANS_MSG_FOLD = "follower_msg_fold";
    public static final String KEY_SETTING_HEAD_FRAMES = "head_frames"; // 头像框列表
    public static final String KEY_SETTING_HEAD_FRAME_IN_USE = "head_frame_in_use"; // 使用中的头像框

    public static final String KEY_SETTING_CLAN_NOTIFY = "clan_chat_notify"; //部落消息
    public static final String KEY_SETTING_IGNORE_BOX = "ignore_chest"; //部落礼箱

    //user login
    public static final String KEY_SID = "sid";
    public static final String KEY_TIMESTAMP = "time";

    // user's identification info
    public static final String KEY_ULTIMATE = "key_ultimate"; //挑战者状态
    public static final String KEY_STAR = "key_star";
    public static final String KEY_CERTIFIED = "certified"; // 实名认证状态

    //user's special property
    public static final String KEY_PROP_NAME_CARD = "20001"; //改名卡
    public static final String KEY_PROP_BROADCAST = "20002"; //广播卡
    public static final String KEY_PROP_CLAN_NAME_CARD = "20003"; //部落改名卡

    //user's guide progress
    public static final String KEY_GUIDE_PROGRESS = "guide_progress";

    //priority
    public static final String KEY_CLAN_LOCK = "clan_lock";      //部落锁
    public static final String KEY_CLAN_NOTIFY = "clan_notify";     //被推送消息

    public static final String KEY_REMAIN_HAPPYCOIN_LOW_INCOME = "remain_happycoin_low_income";//总的可获得低级保护收益次数
    public static final String KEY_NICKNAME_UPDATE_TIME = "nickname_update_time"; //昵称更新时间戳

    public static final String KEY_REMAIN_AD_DIAMOND = "remain_ad_diamond"; //看广告得钻石剩余次数
    public static final String KEY_REMAIN_AD_RELIVE = "remain_ad_relive"; //看广告复活剩余次数
    /**
     * Mapped from the same remain_ad_diamond key that KEY_REMAIN_AD_DIAMOND names; starts at 0
     * until data fills it.
     */
    @SerializedName("remain_ad_diamond")
    public int remainAdDiamond; // 翻倍剩余次数
    /**
     * Likewise mapped from the remain_ad_relive key.
     */
    @SerializedName("remain_ad_relive")
    public int remainAdRelive; // 看广告复活剩余次数

    public static final String KEY_CHARM_LEVEL = "charm_level"; //魅力等级
    public static final String KEY_CRYSTAL = "crystal"; // 水晶

    public static final String KEY_PUSH_CHANNEL = "push_channel"; //游戏外推送开关

    public static final String KEY_CITY = "key_city";
    public static final String KEY_PROVINCE = "key_province";

    //uid
    @DBField
    @DBPrimaryKey
    public String uid = "";

    //user's nick name
    @DBField
    public String nickname = "snake";

    /**
     * Gender code: 1 reads as male, 2 as female, 0 as unset.
     */
    @DBField
    public int gender;

    /**
     * Starts empty, so getSmallAvatar and getAvatarUrl return an empty string until a URL is set.
     */
    @DBField
    public String avatar = "";

    @SerializedName("source")
    public int source;

    /**
     * Device, QQ, WeChat and push ids start as empty strings rather than null.
     */
    public String register_device_id = "";

    public String qq_uid = "";

    public String wechat_uid = "";

    public String push_id = "";

    /**
     * Starts at 1, the LOGIN_TYPE_VISITOR value.
     */
    public int login_type = 1;

    //sign
    public String sid = "";

    public long time = 0;

    //user's level
    public GradeInfo grade_info = new GradeInfo();//排位信息

    //user's area
    public Area area = new Area();

    /**
     * 在线状态，1为离线
     */
    public int online_friend_state = 1;

    /**
     * 你是否关注我
     */
    public int friend_state = 1;

    /**
     * Starts as an empty SelfClanInfo rather than null.
     */
    public SelfClanInfo clanInfo = new SelfClanInfo();

    public int register_platform; //注册平台

    //true：游客；false：已绑定
    public boolean isTempUser = false;

    public long happycoin;//欢乐币

    /**
     * Coin and diamond are int counters starting at 0, while happycoin above is a long.
     */
    public int coin; //金币
    public int diamond;  //钻石

    public long register_time;

    /**
     * 禁言状态
     */
    public int comment_state = 1; // 0 or 1

    //微信卡片评论开关
    public int wechat_reward_state = 1;

    //游戏外赛季结算信息
    public int season_reward_state = 1; //排位赛结算推送信息

    // 剩余可获得低级保护收益次数
    public int remain_happycoin_low_income;

    //精力状态
    public int happy_stat;

    public int push_channel;

    public int age;

    public int certified;

    // 昵称更新时间戳
    public long nickname_update_time;

    public GameSettingInfo gameSettingInfo = new GameSettingInfo();

    // 用户拥有的道具
    public ArrayList<PropInfo> propInfos = new ArrayList<>();

    /**
     * Read from the box_id key and returned by getFrameId.
     */
    @SerializedName("box_id")
    public int headFrameId;
    public ArrayList<HeadFrameInfo> headFrameInfos = new ArrayList<>();

    /**
     * Has no default, so it stays null until assigned.
     */
    public OnlineUserState onlineState;
    public int guideProgress = 0;

    public boolean isMale() {
        return gender == 1;
    }

    public boolean isFemale() {
        return gender == 2;
    }

    public boolean hasGender() {
        // Any non-zero code counts, even one that is neither 1 nor 2 and so fails both isMale and
        // isFemale.
        return gender != 0;
    }

    //我和你互相关注
    public boolean isTwoWayConcern() {
        // Follow code 0 means mutual, the same value as RankFriendInfo.FRIEND_STATUS_TOGETHER;
        // friend_state defaults to 1, so a fresh instance reads as one-way.
        return friend_state == 0;
    }

    //你单方面关注我
    public boolean isSingleWayConcern() {
        return friend_state == 1;
    }

    public boolean isOnline() {
        // Only 1 means offline; the default is 1, and any other value, including 0 or negative
        // codes, counts as online.
        return online_friend_state != 1;
    }

    @Override
    public String getUid() {
        // The IAvatarSource identity is the uid, which starts as an empty string.
        return uid;
    }

    @Override
    public int getFrameId() {
        return headFrameId;
    }

    @Override
    public String getAvatarUrl() {
        // Returns the stored URL unchanged; getSmallAvatar gives the reduced-size form.
        return avatar;
    }

    public String getSmallAvatar(){
        // Replaces every -300x300 occurrence with -150x150, so a-300x300.jpg becomes
        // a-150x150.jpg; URLs without that marker come back unchanged.
        if(avatar.contains("-300x300")){
            return avatar.replace("-300x300", "-150x150");
        }
        return avatar;
    }

}
