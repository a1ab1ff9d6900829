package com.talvavia.snake.entity;

/**
 * Weekly rank reward figures; every field defaults to 0 when not sent.
 */
public class RankRewardInfo {
    public int limit_rank;      //上周排名
    public int limit_coin;      //上周奖励金币
    public int end_rank;       //排名范围上限
    public int end_coin;        //该周奖励金币
    public int week;     //本周星级
    public int pre_week;  //上周星级
    public int popup;       //是否提示上周获得金币数
}
