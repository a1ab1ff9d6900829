/*
 * Holds the coin-grab ranking data: the all-time earnings top list, today's top list, and today's
 * win count and coin total as strings.
 */
package com.talvavia.snake.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RobCoinRankInfo {

    //历史欢乐币收益top
    @SerializedName("history_top_list")
    public List<RobCoinRankDeatils> wealthList;

    //今日获胜次数
    @SerializedName("today_win")
    public String todayWin;

    //今日欢乐币收益
    @SerializedName("total_happycoin")
    public String totalHappyCoin;

    //今日欢乐币收益top
    @SerializedName("today_top_list")
    public List<RobCoinRankDeatils> totayIncomeRank;
}
