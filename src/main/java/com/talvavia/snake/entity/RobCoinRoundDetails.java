/*
 * Holds one player's result in a coin-grab round: coins won and held, kills, survival time and
 * revives. The gender, isFake, name and iconResId fields have no annotation, so Gson reads them
 * under their own names.
 */
package com.talvavia.snake.entity;

import com.google.gson.annotations.SerializedName;

public class RobCoinRoundDetails {

    @SerializedName("uid")
    public String uid;
    @SerializedName("happycoin_win")
    public int winCoin;
    @SerializedName("max_happycoin")
    public int maxCoin;   //当前持有的欢乐币总数
    @SerializedName("kill")
    public int killNum;   //击杀总人数
    @SerializedName("survival_time")
    public int maxSurviveTime;
    @SerializedName("revive_num")
    public int lifeNum;     //复活次数

    public int gender;
    public boolean isFake;
    public String name;
    public int iconResId;


}
