/*
 * Holds the client configuration with working defaults in every field, so a response that omits a
 * value still leaves something usable. ConfigHandler overwrites only what it finds. The nested
 * classes group sections of the response: skins, share channel modes, per-API cache expiry values,
 * ping targets, and reward and online game settings.
 */
package com.talvavia.snake.helper.config;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ConfigInfo {
    /**
     * These are the two values ping_strategy is expected to hold.
     */
    public static final int PING_AVERAGE = 1;
    public static final int PING_MIN = 2;

    public String share_url = "http://share.example/u/link";
    public String share_logo_url = "http://cdn.example/snake_logo.png";
    public String share_title = "给你们安利一个超好玩的，有毒的游戏，贪吃蛇大作战，哈哈哈哈哈！\uD83D\uDE1D\uD83D\uDE1D\uD83D\uDE1D";
    public String share_text = "贪吃蛇大作战，全新玩法，等你来挑战！";

    /**
     * No response key matches these names, so Gson leaves them alone and ConfigHandler assigns
     * them explicitly.
     */
    public ArrayList<SkinConfig> skinInfos = new ArrayList<>();
    public ShareChannel shareChannel = new ShareChannel();
    public ExpireInfo expireInfo = new ExpireInfo();

    /**
     * Replaced on each parse by the entries built from ping_ip_list. The list is empty when that
     * section is absent.
     */
    public ArrayList<IpInfo> ipInfos = new ArrayList<IpInfo>();

    public String fly_food_url = "http://pic.example/snake/fly_food_1476847774035";

    //ping 策略 1为均值，2为最小值
    public int ping_strategy = 1;
    /**
     * ConfigHandler reads this value unconditionally, so the default here survives only in
     * instances that were never parsed.
     */
    public int ping_count = 20;

    public WxRewardInfo wxRewardInfo = new WxRewardInfo();

    public RewardConfig rewardConfig = new RewardConfig();

    /**
     * Filled by Gson from ol_game_config. Keys that don't match keep the default of 1000.
     */
    public OlGameConfig olGameConfig = new OlGameConfig();

    //在线对战相关配置
    public static class OlGameConfig{
        public int team_mode_win_length = 1000;   //团队赛模式胜利的分数
    }

    public static class RewardConfig{
        public int invite_per_reward = 100;   //邀请一个群成功默认能得到100金币
        public int invite_total_reward = 1000;   //邀请奖励默认总计1000金币
        public int invite_reward_day_limit = 100;   //邀请奖励默认每天上限100
        public int share_per_reward = 1;   //每次分享成功能得到1金币
        public int share_reward_day_limit = 100;  //默认每天最高100金币
        public int share_reward_week_limit = 500; //默认每周最高500金币
    }

    public static class WxRewardInfo{
        public int reward_coin = 50;
        public int friend_num = 3;
        public String qr_code_url = "http://pic.example/wechat_reward_qr_code.jpg";
    }

    /**
     * location and ip come from one ping_ip_list entry.
     */
    public static class IpInfo {
        public String location = "BJ";
        public String ip = "";
        /**
         * ConfigHandler never sets rtt, so every parsed entry starts at 1000.
         */
        public int rtt = 1000;
    }

    public static class ShareChannel {
        public static final int TYPE_JUMP = 1;
        public static final int TYPE_WINDOW = 2;

        /**
         * The annotations map snake_case keys when Gson reads this class. ConfigHandler, however,
         * reads each key itself and stores the int.
         */
        @SerializedName("wechat_friend")
        public int wechatFriend = TYPE_JUMP;// 1为跳转，2为弹窗
        @SerializedName("wechat_circle")
        public int wechatCircle = TYPE_JUMP;
        @SerializedName("qq_circle")
        public int qqCircle = TYPE_JUMP;
        @SerializedName("qq_friend")
        public int qqFriend = TYPE_JUMP;
        @SerializedName("weibo")
        public int weibo = TYPE_JUMP;
    }

    /**
     * Each constant names a sub-object of interface_expire, and each int field holds one value per
     * API call. The inner classes are non-static, so every instance hangs off an ExpireInfo; the
     * field initializers below create them.
     */
    public static class ExpireInfo {
        public static final String FRIEND_API = "friend_api";
        public static final String ACTIVITY_API = "activity_api";
        public static final String INBOX_API = "inbox_api";
        public static final String SHARE_API = "share_api";
        public static final String TOP_LIST_V2 = "top_list_v2";
        public static final String SCORE_API = "score_api";

        public Friend_Api friend_api = new Friend_Api();
        public Activity_Api activity_api = new Activity_Api();
        public Inbox_Api inbox_api = new Inbox_Api();
        public Share_Api share_api = new Share_Api();
        public Top_list_v2 top_list_v2 = new Top_list_v2();
        public Score_Api score_api = new Score_Api();

        public class Top_list_v2 {
            public int get_top_list = 60;
        }

        public class Share_Api {
            public int get_share_info = 60;
        }

        public class Friend_Api {
            public int get_friend_list = 60;
        }

        public class Activity_Api {
            public int get_latest_activity = 60;
        }

        public class Inbox_Api {
            public int get_mail_list = 60;
        }

        public class Score_Api {
            public int get_rank = 60;
            /**
             * The only entry whose default differs from 60.
             */
            public int get_user_score_info = 30;
        }
    }
}
