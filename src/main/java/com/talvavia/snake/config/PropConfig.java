/*
 * Describes one purchasable prop with price, discount, daily purchase limit and timed-sale
 * deadline, plus helpers that turn these into display strings and sale prices. sell_limit is an
 * epoch time in seconds, with -1 meaning no timed sale. isLimitSell clears the deadline and the
 * discount once the deadline has passed, so getSellCount returns the full price after a call that
 * sees the expiry.
 */
package com.talvavia.snake.config;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.List;

public class PropConfig {
    public static final String PROP_NAME_CARD="20001";
    public static final String PROP_BROADCAST="20002";
    public static final String PROP_CLAN_NAME_CARD="20003";

    private static final int DAY_TIME = 24 * 60 * 60;
    private static final int HOUR_TIME = 60 * 60;

    public String prop_id;
    public String name;
    public String desc;
    public String imgurl;

    public int discount; // 折扣

    public int buy_limit; //每天限购次数
    public int sell_limit; //限时出售截止时间，单位：s

    public int cost;
    public int cost_diamond;//道具购买使用钻石的数量
    public int cost_happycoin; //道具购买使用金币的数量

    @SuppressLint("DefaultLocale")
    public String getBuyLimitOneDay() {
        if (buy_limit <= 0) {
            return "";
        }

        return String.format("每日限购%d次", buy_limit);
    }

    /**
     * 此道具是否限时出售
     *
     * @return true ：限时出售
     */
    public boolean isLimitSell() {
        // Changes state: an expired deadline is reset to -1 and discount to 0, so later calls skip
        // the time check. E.g. a sell_limit 100 seconds in the past gives remainTime -100 and ends
        // the sale.
        if (this.sell_limit != -1) {
            long curTime = System.currentTimeMillis() / 1000;
            long remainTime = sell_limit - curTime;

            if (remainTime <= 0) {
                sell_limit = -1;
                discount = 0;
            }

        }
        return sell_limit != -1;
    }

    /**
     * 道具剩余售卖时间
     */
    public String getLimitSellTime() {
        // leftTime 剩余的天数或小时数
        long leftTime = 0;

        long curTime = System.currentTimeMillis() / 1000;
        long remainTime = sell_limit - curTime;

        String timeDesc = "";

        // Rounds up: 90000 s is one day plus 3600 s, giving 2 days; under a day it rounds up to
        // hours, and 86000 s becomes 23 hours plus a remainder, so 24, shown as 1 day; under an
        // hour, including a passed deadline, shows 1 hour.
        if (remainTime / DAY_TIME > 0) {
            leftTime = remainTime / DAY_TIME + (remainTime % DAY_TIME > 0 ? 1 : 0);
            timeDesc = "限时出售: 剩余" + leftTime + "天";
        } else if (remainTime / HOUR_TIME > 0) {
            leftTime = remainTime / HOUR_TIME + (remainTime % HOUR_TIME > 0 ? 1 : 0);
            if (leftTime == 24){
                timeDesc = "限时出售: 剩余1天";
            } else {
                timeDesc = "限时出售: 剩余" + leftTime + "小时";
            }
        } else {
            leftTime = 1; // 小于1小时
            timeDesc = "限时出售: 剩余" + leftTime + "小时";
        }

        return timeDesc;

    }

    /**
     * 获取出售价格
     *
     * @return 出售的价格
     */
    public int getSellCount(int originPrice) {
        // discount is a percentage of the price: 80 on 500 gives 400, with integer division
        // truncating; 0 means no discount.
        return discount != 0 ? (discount * originPrice / 100) : originPrice;
    }

    public boolean isInCurrentProps(List<String> list){
        return  list.contains(prop_id);
    }

    /**
     * 目前有的道具列表
     */
    public static List<String> getCurrentProps() {
        List<String> list = new ArrayList<>();
        list.add(PROP_NAME_CARD);
        list.add(PROP_BROADCAST);
        list.add(PROP_CLAN_NAME_CARD);
        return list;
    }
}
