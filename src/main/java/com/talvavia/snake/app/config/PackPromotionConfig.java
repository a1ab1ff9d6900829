/*
 * Holds one pack promotion as read through Gson, with pack_id and goods_id mapped to camel-case
 * fields and the other fields matched by name. Besides plain getters, it decides whether the pack
 * is visible by comparing its end time with server time. It also builds a remaining-sale label
 * against the device clock and finds the matching purchase entry in ConfigManager's order config
 * by goods id.
 */
package com.talvavia.snake.app.config;

import com.google.gson.annotations.SerializedName;
import com.talvavia.snake.helper.time.ServerTimeHelper;
import com.talvavia.snake.model.config.ConfigManager;
import com.talvavia.snake.model.entity.AppleInfo;
import com.talvavia.snake.model.entity.RewardInfo;

import java.util.ArrayList;

public class PackPromotionConfig {
    @SerializedName("pack_id")
    int packId;
    @SerializedName("goods_id")
    int goodsId;
    String imgurl;
    String title;
    String badge;
    String introduce;
    public ArrayList<RewardInfo> rewards;
    int limitation;
    int limit;
    long start;
    long finish;


    private boolean isNew = false;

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

    public int getPackId() {
        return packId;
    }

    public String getTitle() {
        return title;
    }

    public String getBadge() {
        return badge;
    }

    public String getImgurl() {
        return imgurl;
    }

    public int getGoodsId() {
        return goodsId;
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

    public int getLimitation() {
        return limitation;
    }

    public String getIntroduce() {
        return introduce;
    }

    public boolean canBeShowed() {
        // finish is in seconds and is scaled to milliseconds to compare with the server clock; a
        // value of 0 or less means no end, so the pack always shows.
        return finish <= 0 || finish * 1000 > ServerTimeHelper.getServerTimeMillis();
    }

    final static private int DAY_TIME = 24 * 60 * 60;
    final static private int HOUR_TIME = 60 * 60;

    //获得剩余限量出售时间
    public String getLimitSellTime() {
        long currentTime = System.currentTimeMillis() / 1000;
        long subTime = finish - currentTime;
        String limitLabel;
        if (subTime / DAY_TIME > 0) {
            // Any leftover part of a day rounds the count up; for example 90000 s gives 2 days.
            long times = subTime / DAY_TIME + (subTime % DAY_TIME > 0L ? 1 : 0);
            limitLabel = "限时出售" + ": 剩余" + times + "天";

        } else {
            // Under an hour, or past the end time, shows 1 hour; otherwise the hours round up, and
            // a result of 24 is shown as 1 day.
            long hours = subTime / HOUR_TIME > 0 ? (subTime / HOUR_TIME) + (subTime % HOUR_TIME > 0 ? 1 : 0) : 1;
            if (hours == 24) {
                limitLabel = "限时出售" + ": 剩余1天";
            } else {
                limitLabel = "限时出售" + ": 剩余" + hours + "小时";
            }
        }

        return limitLabel;
    }

    public AppleInfo getPackInfo() {
        // Reads ConfigManager's loaded data directly on each call and returns the first entry
        // whose goods_id matches, or null when none does.
        for (AppleInfo info : ConfigManager.getInstance().data.orderConfig.packInfos) {
            if (info.goods_id == goodsId) {
                return info;
            }
        }
        return null;
    }
}
