/*
 * Describes one store prop: its id, name, prices, discount, sale deadline and daily purchase
 * limit. Three prop ids are fixed constants, and getCurrentProps lists them so that a config can
 * check whether its own prop_id is among them. Sale state and labels use epoch seconds measured
 * against the device clock, as in the kill-effect store config.
 */
package com.talvavia.snake.app.config;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.List;

public class PropConfig {
    public static final String PROP_NAME_CARD = "20001"; //昵称卡
    public static final String PROP_BROADCAST = "20002"; //喇叭
    public static final String PROP_CLAN_NAME_CARD = "20003"; // 战队改名卡


    public String prop_id; // 道具ID
    public String name; // 道具名称
    public int cost; // 现价（快乐币）
    public int cost_diamond; // 售价（钻石）
    public int cost_happycoin; // 售价（快乐币）
    public int discount = 0; //打折(0-100) （0，取消打折）
    /**
     * isLimitSell treats this default of 0 as a deadline that has already passed.
     */
    public int sell_limit = 0; //限时销售 （-1，则是永久出售）
    public int buy_limit;//购买次数限制

    public String imgurl; // 道具对应的图片
    public String desc; // 道具描述

    public boolean isNew = false;

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    @SuppressLint("DefaultLocale")
    public String getBuyLimitOneDay() {
        if (buy_limit <= 0) {
            return "";
        }

        // Returns an empty string when no positive daily limit is set, so callers can show
        // nothing.
        return String.format("每日限购%d次", buy_limit);
    }

    public boolean isLimitSell() {
        if (sell_limit != -1) {
            long sub = (sell_limit - System.currentTimeMillis() / 1000);
            // Expiry clears the sale and the discount in place, with no config refresh, so later
            // calls return false.
            if (sub <= 0) {
                sell_limit = -1;
                discount = 0;
            }
        }
        return sell_limit != -1;
    }

    final static private int DAY_TIME = 24 * 60 * 60;
    final static private int HOUR_TIME = 60 * 60;

    //获得剩余限量出售时间
    public String getLimitSellTime() {
        long currentTime = System.currentTimeMillis() / 1000;
        long subTime = sell_limit - currentTime;
        String limitLabel;
        if (subTime / DAY_TIME > 0) {
            long times = subTime / DAY_TIME + (subTime % DAY_TIME > 0L ? 1 : 0);
            limitLabel = "限时出售" + ": 剩余" + times + "天";
        } else {
            // Under an hour, or past the end time, shows 1 hour; hours round up, and a result of
            // 24 is shown as 1 day.
            long hours = subTime / HOUR_TIME > 0 ? (subTime / HOUR_TIME) + (subTime % HOUR_TIME > 0 ? 1 : 0) : 1;
            if (hours == 24) {
                limitLabel = "限时出售" + ": 剩余1天";
            } else {
                limitLabel = "限时出售" + ": 剩余" + hours + "小时";
            }
        }

        return limitLabel;
    }

    public int getSellCount(int count) {
        // Here a discount of 0 means no discount, so the full count is returned; for example 50
        // and 3 give 1 after truncation.
        if (discount != 0) {
            return discount * count / 100;
        }
        return count;
    }

    public boolean isInCurrentProps(List<String> currentProps) {
        // Matches by String equality on prop_id.
        return currentProps.contains(prop_id);
    }

    public static List<String> getCurrentProps() {
        // Builds a new list on each call, so callers may modify it.
        List<String> currentProps = new ArrayList<>();
        currentProps.add(PropConfig.PROP_NAME_CARD);
        currentProps.add(PropConfig.PROP_BROADCAST);
        currentProps.add(PROP_CLAN_NAME_CARD);
        return currentProps;
    }
}
