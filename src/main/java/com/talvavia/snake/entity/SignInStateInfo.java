/*
 * Holds the sign-in state for the month, the day count and rewards, and the special day rewards,
 * each listing RewardInfo items.
 */
package com.talvavia.snake.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SignInStateInfo {

    public static final int STATE_UNSIGN = 1;  //未签到
    public static final int STATE_SIGNED = 2;  //已签到
    @SerializedName("state")
    public int state;
    @SerializedName("days")
    public int days;
    @SerializedName("coin")
    public int coin;
    @SerializedName("diamond")
    public int diamond;
    @SerializedName("month_day")
    public int dayCount;  //当月天数

    @SerializedName("special_reward")
    public ArrayList<SpecialReward> specialReward; //特殊签到奖励

    //是否已经签到
    public boolean isSigned() {
        // Only STATE_SIGNED counts, so the default 0 reads as not signed.
        return state == STATE_SIGNED;
    }

    public void setIsSign(boolean isSign) {
        // Always writes one of the two named constants, never 0.
        state = isSign ? STATE_SIGNED : STATE_UNSIGN;
    }

    /**
     * The extra reward for a given day of the month, given as coins, diamonds, a skin and a list
     * of reward items.
     */
    public static class SpecialReward {
        @SerializedName("day")
        public int day;
        @SerializedName("coin")
        public int coin;
        @SerializedName("url")
        public String url;
        @SerializedName("diamond")
        public int diamond;
        @SerializedName("skin_id")
        public int skinId;

        @SerializedName("content")
        public ArrayList<RewardInfo> contentList;  //特殊奖励内容

    }


}
