/*
 * Holds the remaining free gift value (a string) and the per-player round results.
 */
package com.talvavia.snake.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RobCoinRoundInfo {
    @SerializedName("remain_free_gift")
    public String remainGood;

    @SerializedName("result")
    public List<RobCoinRoundDetails> robCoinRoundInfoList;
}
