/*
 * Holds one player's result in a round: max coins carried, survival time, kills, revives and coins
 * won, each mapped by Gson from the key named in its SerializedName. name, gender, isFake and
 * avatarResId carry no SerializedName annotation.
 */
package com.talvavia.snake.model.entity;

import com.google.gson.annotations.SerializedName;

public class RobCoinRoundDetails {
    @SerializedName("uid")
    public String uid;

    public String name;

    public int gender;
    /**
     * 最大携带欢乐币数
     */
    @SerializedName(value = "max_happycoin")
    public int maxCoin;

    /**
     * 存活时长
     */
    @SerializedName(value = "survival_time")
    public int maxSurviveTime;

    /**
     * 自己的杀死数
     */
    @SerializedName(value = "kill")
    public int killNum;

    /**
     * 拯救数
     */
    @SerializedName(value = "revive_num")
    public int lifeNum;


    @SerializedName(value = "happycoin_win")
    public int winCoin;


    public boolean isFake;

    public int avatarResId;
}
