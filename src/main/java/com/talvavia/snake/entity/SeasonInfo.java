/*
 * Holds the player's season statistics, mapped from JSON: current and highest stars, prime rank,
 * kills, maximum length, MVP count and match count.
 */
package com.talvavia.snake.entity;

import com.google.gson.annotations.SerializedName;

public class SeasonInfo {

    @SerializedName("current_star")
    public int starNum;
    @SerializedName("prime_rank")
    public int prime_rank;
    @SerializedName("kill")
    public int allKill;
    @SerializedName("max_kill")
    public int maxKill;
    @SerializedName("max_length")
    public int maxLength;
    @SerializedName("max_star")
    public int maxStar;
    @SerializedName("mvp")
    public int mvpCount;
    @SerializedName("pvp_count")
    public int pvpCount;

}
