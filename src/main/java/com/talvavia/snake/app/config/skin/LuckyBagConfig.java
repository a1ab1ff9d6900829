/*
 * Holds one lucky-bag offer read from JSON and derives display values from it: the price with its
 * currency icon, and a countdown label for a time-limited sale. start and finish are compared
 * against the device clock in whole seconds. A finish of -1 marks an offer with no sale limit.
 */
package com.talvavia.snake.app.config.skin;

import com.google.gson.annotations.SerializedName;
import com.talvavia.snake.R;
import com.talvavia.snake.model.entity.RewardInfo;

import java.util.ArrayList;

public class LuckyBagConfig {

    private static final int DAY_TIME = 24 * 60 * 60;
    private static final int HOUR_TIME = 60 * 60;

    @SerializedName("lucky_id")
    int luckyId;
    int type;
    String title;
    String desc;
    String badge;
    String imgurl;
    @SerializedName("limit")
    int limit;
    int limitation;
    int cost;
    @SerializedName("cost_diamond")
    int costDiamond;
    long start;
    long finish;
    ArrayList<RewardInfo> rewards;
    private boolean isNew;

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public ArrayList<RewardInfo> getRewards() {
        return rewards;
    }

    public void setRewards(ArrayList<RewardInfo> rewards) {
        this.rewards = rewards;
    }

    public int getLuckyId() {
        return luckyId;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    public String getBadge() {
        return badge;
    }

    public String getImgurl() {
        return imgurl;
    }

    public int getLimit() {
        return limit;
    }

    public long getStart() {
        return start;
    }

    public long getFinish() {
        return finish;
    }

    public int getCostDiamond() {
        return costDiamond;
    }

    public int getCost() {
        return cost;
    }

    public int getLimitation() {
        return limitation;
    }

    /**
     * Builds the remaining-sale label, rounding partial days and hours up. For example, 90000 s
     * left is 1 day plus 3600 s, so it shows 2 days. 7200 s shows 2 hours and 7201 s shows 3.
     * Anything under an hour shows 1 hour, and that includes a finish already in the past.
     */
    public String getLimitSellTime() {
        String str;
        long limitTime = System.currentTimeMillis() / 1000;
        long chaTime = finish - limitTime;

        if (chaTime / DAY_TIME > 0) {
            long days = chaTime / DAY_TIME + (chaTime % DAY_TIME > 0 ? 1 : 0);
            str = "限时出售: 剩余" + days + "天";
        } else {
            long hours = chaTime / HOUR_TIME;
            if (hours > 0) {
                hours = hours + (chaTime % HOUR_TIME > 0 ? 1 : 0);
            } else {
                // 剩余不足1小时,也显示为1小时
                hours = 1;
            }

            // When the sub-day count rounds up to 24 hours (82801 to 86399 s left), the label says
            // 1 day instead.
            str = hours == 24
                    ? "限时出售: 剩余1天"
                    : "限时出售: 剩余" + hours + "小时";
        }

        return str;
    }

    /**
     * A non-zero diamond cost wins, so the coin cost is used only when costDiamond is 0.
     * getPriceUnitRes picks the matching icon by the same test.
     */
    public int getPriceNum() {
        return (costDiamond == 0) ? cost : costDiamond;
    }

    public int getPriceUnitRes() {
        return (costDiamond == 0) ? R.drawable.skin_coin_icon : R.drawable.skin_apple_icon;
    }

    /**
     * Has a side effect: once finish is reached, finish is set to -1, so later calls skip the
     * clock check and report no limit.
     */
    public boolean isLimitSell() {

        if (finish != -1) {
            long serverTime = System.currentTimeMillis() / 1000;
            if (finish - serverTime <= 0) {
                // not in limit sell
                finish = -1;
            }
        }

        return finish != -1;
    }
}
