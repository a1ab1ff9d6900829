/*
 * Carries one user's profile and game record on top of Person: follow counts and relation,
 * qualifying and free-mode stats, length and kill rankings, clan, social, coin and season data,
 * each group in its own nested holder. SocialInfo also changes itself locally. updateCareNum
 * writes the logged-in user's care total into careList and re-sorts it, and updateRecentGiftRecord
 * puts a new gift at the head of giftInfos. Its counts share one formatter that shortens values
 * above 99999 to thousands.
 */
package com.talvavia.snake.model.entity;

import com.google.gson.annotations.SerializedName;
import com.talvavia.snake.app.config.gift.GiftModel;
import com.talvavia.snake.model.manager.gift.GiftConfigManager;
import com.talvavia.snake.model.entity.baseEntity.Person;
import com.talvavia.snake.module.user.UserManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Description:用户个人战绩信息
 */

public class UserScoreInfo extends Person {

    /**
     * 1 is the value isStrenger compares friend_state against.
     */
    public static final int FRIEND_STATUS_SINGLE = 1;
    public static final int FRIEND_STATUS_TOGETHER = 0;

    /**
     * Starts at -1, which isStrenger treats like any value other than 1.
     */
    public int friend_state = -1;  // 与目标的关系

    public int is_follower; //是否关注 1：已关注

    public int following_count; //关注的总人数

    public int follower_count; //粉丝总人数


    public QualifyingStats qualifying_stats = new QualifyingStats();
    public FreeStatus free_stats = new FreeStatus();

    public int limit_len;
    public int limit_kill;
    public String limit_len_rank; //长度排行
    public String limit_kill_rank; //击杀排行
    public int end_len;
    public int end_kill;
    public String end_len_rank; //长度排行
    public String end_kill_rank; //击杀排行

    public int len;
    public int kill;

    public String signature;    // 个性签名
    public Area area = new Area();  // 地区
    public int age; //年龄

    public int login_type; //登录类型

    public ClanInfo clanInfo = new ClanInfo(); //用户公会详情信息

    public SocialInfo socialInfo = new SocialInfo();

    public HappyCoinStats happyCoinStats =  new HappyCoinStats();

    public ArrayList<PictureInfo> pictureInfos = new ArrayList<>();

    public ArrayList<SeasonHonor> seasonHonors = new ArrayList<>();


    /**
     * 0 is the default source until setJump_from is called.
     */
    private int jump_from = 0;//跳转来源 0 默认值

    public int getJump_from() {
        return jump_from;
    }

    public void setJump_from(int jump_from) {
        this.jump_from = jump_from;
    }

    public static class ClanInfo {
        @SerializedName("clan_id")
        public String clan_id;

        @SerializedName("name")
        public String name;

        @SerializedName("role")
        public int role;

        @SerializedName("logo_id")
        public String logo_id;

        @SerializedName("reward_id")
        public int rewardId;

        /**
         * Maps role 1, 2 and 3 to captain, vice-captain and member labels; any other role,
         * including the default 0, yields an empty string.
         */
        public String getRoleName() {
            String roll = "";
            switch (role) {
                case 1:
                    roll = "队长";
                    break;
                case 2:
                    roll = "副队长";
                    break;
                case 3:
                    roll = "队员";
                    break;
            }
            return roll;
        }


    }

    @Override
    public boolean isMale() {
        // Gender 1 is male, 2 female and 0 unset; the checks below use the same coding.
        return gender == 1;
    }

    public boolean isFemale() {
        return gender == 2;
    }

    public boolean hasGender() {
        return gender != 0;
    }

    public boolean isFollower() {
        return is_follower == 1;
    }

    /**
     * True when is_follower is not 1 and friend_state is not 1, so with the defaults 0 and -1 it
     * returns true.
     */
    public boolean isStrenger() {
        return !isFollower() && friend_state != 1;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public int getFrameId() {
        return box_id;
    }

    @Override
    public String getAvatarUrl() {
        return avatar;
    }


    // 趴体自由模式
    public static class FreeStatus {
        public int times;
        public int kill;
        public int max_length;  // 最大长度
        public int max_kill;  // 最大击杀数
    }

    public static class QualifyingStats {
        public int pvp_count;
        public int mvp; //PVP模式MVP次数
        public int kill; //PVP模式累计击杀
        public int max_length; //PVP模式最大长度
        public int max_kill; //PVP模式最大击杀
    }

    public static class SocialInfo {

        public long charm;
        public long my_care;
        public ArrayList<CareInfo> careList = new ArrayList<>();
        public int my_care_state; //0:没有关注 1:已关注
        public ArrayList<UserGiftInfo> giftInfos = new ArrayList<>();

        /**
         * my_care_state 1 means cared; setCared only sets this flag and leaves my_care and
         * careList as they are.
         */
        public boolean isCared() {
            return my_care_state == 1;
        }

        public void setCared() {
            my_care_state = 1;
        }


        public String getCharmNum() {
            return getFormatNum(charm);
        }

        public String getCareNum() {
            return getFormatNum(my_care);
        }

        public void updateCareNum(int care) {
            // A zero care leaves my_care and the list untouched, so a zero value never clears the
            // shown count.
            if (care == 0) {
                return;
            }
            my_care = care;
            // 更新自己的关注排名
            boolean bFind = false;
            for (CareInfo careInfo : careList) {
                // Matches by exact uid, so the first entry whose uid equals the current uid is
                // the one updated.
                if (careInfo.uid.equals(UserManager.getUid())) {
                    careInfo.care = care;
                    bFind = true;
                    // Stopping here leaves any later entry with the same uid at its old total.
                    break;
                }
            }
            // 需要主动添加到关注排名
            if (!bFind) {
                // The new entry takes uid, nickname, gender and avatar from the profile cached by
                // UserManager and is placed by the sort below.
                UserInfo userProfile = UserManager.getUserInfo();
                CareInfo myCareInfo = new CareInfo();
                myCareInfo.care = care;
                myCareInfo.uid = userProfile.uid;
                myCareInfo.nickname = userProfile.nickname;
                myCareInfo.gender = userProfile.gender;
                myCareInfo.avatar = userProfile.avatar;
                careList.add(myCareInfo);
            }

            // Sorts by care descending: o2 minus o1 is positive when o2 is larger, so o2 comes
            // first; e.g. totals 5, 20, 10 end as 20, 10, 5.
            Collections.sort(careList, new Comparator<CareInfo>() {
                @Override
                public int compare(CareInfo o1, CareInfo o2) {
                    long ret = o2.care - o1.care;
                    return (int) ret;
                }
            });
        }

        /**
         * 更新礼物赠送送记录
         *
         * @param gift_id
         * @param num
         */
        public void updateRecentGiftRecord(int gift_id, int num) {
            // Inserting at index 0 keeps giftInfos newest-first.
            UserGiftInfo giftRecordInfo = new UserGiftInfo();
            giftRecordInfo.gift_id = gift_id;
            giftRecordInfo.num = num;
            giftInfos.add(0, giftRecordInfo);
        }

        /**
         * 获取格式化后的魅力值和关注排名
         *
         * @param num
         * @return
         */
        private static String getFormatNum(long num) {
            // Values up to 99999 print as-is; larger ones are divided by 1000 and capped at 99999
            // before the k suffix, e.g. 123456 gives "123k" and 150000000 gives 150000, capped to
            // "99999k".
            if (num > 99999) {
                num = (num / 1000 <= 99999 ? num / 1000 : 99999);
                return String.valueOf(num) + "k";
            }
            return String.valueOf(num);
        }

        public static class CareInfo extends Person {
            public long care;

            /**
             * Uses the same formatting as the outer charm and care counts.
             */
            public String getCareNum() {
                return getFormatNum(care);
            }

            public boolean hasGender() {
                return gender != 0;
            }

            @Override
            public boolean isMale() {
                return gender == 1;
            }
        }

        public static class UserGiftInfo {
            public int gift_id;
            public int num;

            /**
             * Looks up the gift config by id and returns its image url, or an empty string when no
             * config exists for that id.
             */
            public String getGiftIconUrl() {
                GiftModel giftModel = GiftConfigManager.getInstance().getGiftModel(gift_id);
                return giftModel == null ? "" : giftModel.imgUrl;
            }
        }
    }

    public static class HappyCoinStats {
        public int is_ceo;
        public long max_happycoin;
        public String max_earn; // 周最高收益
        public String history_earn; // 历史总收益
        public String earn_rate; // 周收益提高率

        public String total_games; // 总对局数
        public String total_kill; // 总击杀数

        /**
         * Only is_ceo 1 counts; any other value, including the default 0, returns false.
         */
        public boolean isCeo() {
            return is_ceo == 1;
        }
    }

    public static class SeasonHonor {
        public int prime_rank; // 赛季最高排名

        public String season; // 赛季

        public int star; // 星数
    }
}
