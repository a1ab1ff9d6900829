/*
 * Holds one player's clan season reward record, filled by Gson from the JSON keys named in each
 * @SerializedName, plus a nested entry type for the season's total contribution list. It has no
 * logic: callers read the public fields directly. A key missing from the JSON leaves its field at
 * the Java default, 0 or null.
 */
package com.talvavia.snake.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClanSeasonReward {

    @SerializedName("season")
    public int season;       //赛季
    @SerializedName("role")
    public int role;         //工会身份
    @SerializedName("cup")
    public int cup;          //工会中该玩家的杯数
    @SerializedName("reward")
    public int reward;       //奖励状态
    @SerializedName("reward_id")
    public int rewardId;     //奖励id
    @SerializedName("rank")
    public int rank;         //工会内排名
    @SerializedName("contribute")
    public List<SeasonContribute> contributeList;   //总贡献榜
    @SerializedName("current_cup")
    public int currentCup;          //玩家当前工会的杯数
    @SerializedName("remain_diamond")
    public int remainDiamond;       //剩余钻石数量


    /**
     * 总贡献榜结构
     */
    public static class SeasonContribute {
        @SerializedName("avatar")
        public String avatar;   //头像
        @SerializedName("nickname")
        public String nickname; //昵称
        @SerializedName("gender")
        public int gender;      //性别
        @SerializedName("cup")
        public int cup;         //杯数
        @SerializedName("role")
        public int role;        //工会身份
    }
}
