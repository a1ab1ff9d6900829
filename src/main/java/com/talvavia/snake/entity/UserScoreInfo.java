/*
 * Carries a player's score data: end and limit length and kill figures with rank strings, identity
 * fields, and nested free-mode, qualifying, area, clan and social data, plus pictures and season
 * honours. SocialInfo holds the mutable part. Its updateCareNum writes the current user's care
 * value into the care list and re-sorts that list, and its updateRecentGiftRecord puts a new gift
 * entry at the front. These methods read the current user through UserManager and gift images
 * through GiftManager, so they depend on what those managers hold when called. Numbers are
 * displayed through a shared formatter that shortens large values to thousands.
 */
package com.talvavia.snake.entity;

import com.talvavia.snake.model.entity.GradeInfo;

import com.google.gson.annotations.SerializedName;
import com.talvavia.snake.config.gift.GiftModel;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.module.manager.gift.GiftManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * 用户的战绩数据
 */
public class UserScoreInfo {
    public int end_len;
    public int end_kill;
    public int limit_len;
    public int limit_kill;
    /**
     * The ranks are kept as strings, unlike the int figures above, and are not parsed anywhere in
     * this class.
     */
    public String end_len_rank;
    public String end_kill_rank;
    public String limit_len_rank;
    public String limit_kill_rank;

    public String uid;
    public String nickname;
    public String avatar;
    public int is_follower;
    public int gender;
    public int age;
    public int login_type;
    public String signature;
    public GradeInfo grade_info = new GradeInfo();
    public FreeStatus free_stats = new FreeStatus();
    public QualifyingStats qualifying_stats = new QualifyingStats();
    public Area area = new Area();
    public ClanInfo clanInfo = new ClanInfo();
    public SocialInfo socialInfo = new SocialInfo();

    public int len;
    public int kill;

    /**
     * Private unlike the other fields, so it is reachable only through the accessors below; it
     * defaults to 0.
     */
    private int jump_from = 0;

    public int getJump_from() {
        return jump_from;
    }

    public void setJump_from(int jump_from) {
        this.jump_from = jump_from;
    }

    public ArrayList<PictureInfo> pictureInfos = new ArrayList<>();

    public ArrayList<SeasonHonor> seasonHonors = new ArrayList<>();

    public int follower_count;
    public int following_count;


    //0 互关  1单向
    public static final int FRIEND_STATUS_TOGETHER = 0;
    public static final int FRIEND_STATUS_SINGLE = 1;
    /**
     * Starts at -1, which matches neither status constant, so isStrenger() treats an unset state
     * as not single-way.
     */
    public int friend_state = -1;



    public static class SeasonHonor {
        public String season;
        public int star;
        public int prime_rank;
    }

    /**
     * Gson fills these fields from the JSON names in the annotations; reward_id lands in the
     * camelCase field rewardId.
     */
    public static class ClanInfo {

        @SerializedName("name")
        public String name;  // 公会名字

        @SerializedName("role")
        public int role;     // 角色

        @SerializedName("logo_id")
        public String logo_id;  // 公会logoid

        @SerializedName("reward_id")
        public int rewardId;

        @SerializedName("clan_id")
        public String clan_id;  // 公会id

        /**
         * 获取角色职位
         *
         * @return
         */
        public String getRoleName() {

            String rn = "";
            // Maps roles 1, 2 and 3 to fixed label strings; any other role, including the default
            // of 0, returns the empty string.
            switch (role) {
                case 1:
                    rn = "\u961f\u957f";
                    break;
                case 2:
                    rn = "\u526f\u961f\u957f";
                    break;
                case 3:
                    rn = "\u961f\u5458";
                    break;
            }

            return rn;
        }

    }

    public static class QualifyingStats {
        public int pvp_count;
        public int max_kill;
        public int max_length;
        public int kill;
        public int mvp;
    }

    public static class FreeStatus {
        public int times;
        public int max_kill;
        public int max_length;
        public int kill;
    }

    public static class SocialInfo {

        public int my_care_state;  //1-关注用户 0-未关注用户
        public long my_care;  //关注值
        public long charm;    //魅力值
        public ArrayList<CareInfo> careList = new ArrayList<>();
        public ArrayList<UserGiftInfo> giftInfos = new ArrayList<>();

        public String getCharmNum() {
            return getFormatNum(charm);
        }

        public String getCareNum() {
            return getFormatNum(my_care);
        }

        public boolean isCared() {
            return my_care_state == 1;
        }

        public void setCared() {
            this.my_care_state = 1;
        }

        /**
         * 更新关注值
         *
         * @param care
         */
        public void updateCareNum(int care) {
            // A care value of zero is ignored entirely, so neither my_care nor the list changes.
            if (care == 0) {
                return;
            }

            // my_care is overwritten with the new value, not incremented.
            my_care = care;
            boolean find = false;
            // Scans for the current user's entry by uid; the first match is updated in place and
            // the loop stops.
            Iterator<CareInfo> iterator = careList.iterator();
            while (iterator.hasNext()) {
                CareInfo info = iterator.next();
                if (info.uid.equals(UserManager.getUid())) {
                    info.care = care;
                    find = true;
                    break;
                }
            }
            // When there is no match, a new entry is built from UserManager.getUserInfo(), copying
            // uid, nickname, gender and avatar, and it is appended before the sort.
            if (!find) {  // 关注之前不在关注的名单中
                CareInfo info = new CareInfo();
                info.care = care;
                UserInfo mUserInfo = UserManager.getUserInfo();
                info.uid = mUserInfo.uid;
                info.nickname = mUserInfo.nickname;
                info.gender = mUserInfo.gender;
                info.avatar = mUserInfo.avatar;
                careList.add(info);
            }
            //关注的榜排序
            Collections.sort(careList, new Comparator<CareInfo>() {
                @Override
                public int compare(CareInfo o1, CareInfo o2) {
                    return (int) (o2.care - o1.care);
                }
            });
        }

        /**
         * 更新最近收到的礼物记录
         */
        public void updateRecentGiftRecord(int GiftModelId, int number) {

            UserGiftInfo userGiftInfo = new UserGiftInfo();
            userGiftInfo.gift_id = GiftModelId;
            userGiftInfo.num = number;
            // Inserted at index 0 so the most recent gift comes first.
            giftInfos.add(0, userGiftInfo);
        }

        /**
         * Values up to 99999 are printed as they are. Larger values are divided by 1000 with
         * integer truncation, capped at 99999, and given a k suffix: 100000 gives 100k, 123456
         * gives 123k, and 250000000 gives 99999k.
         */
        private static String getFormatNum(long number) {
            String result;
            if (number > 99999) {
                result = (number / 1000 <= 99999 ? number / 1000 : 99999) + "k";
            } else {
                result = String.valueOf(number);
            }

            return result;
        }

        public static class CareInfo {
            // 被关注用户的信息
            public String uid;
            public String nickname;
            public String avatar;
            public int gender;
            public long care;

            public String getCareNum() {
                return getFormatNum(care);
            }

            public boolean isMale() {
                return gender == 1;
            }

            public boolean hasGender() {
                return gender != 0;
            }
        }

        public static class UserGiftInfo {
            public int gift_id;
            public int num;

            /**
             * Looks up the gift by id in GiftManager and returns its imgUrl, or an empty string
             * when no model exists for that id.
             */
            public String getGiftIconUrl() {
                GiftModel giftModel = GiftManager.getInstance().getGiftModel(gift_id);
                return giftModel == null ? "" : giftModel.imgUrl;
            }
        }
    }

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
     * Only an is_follower value of 1 counts; the default of 0 and any other value give false.
     */
    public boolean isFollower() {
        return is_follower == 1;
    }

    /**
     * True only when is_follower is not 1 and friend_state is not 1; for example, is_follower 0
     * with the default friend_state of -1 gives true.
     */
    public boolean isStrenger(){
        return !isFollower()&&friend_state != 1;
    }


}
