/*
 * Holds the three score lists of one leaderboard, one for each mode: qualifying (ladder), length
 * (endless) and challenge.
 */
package com.talvavia.snake.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RankListModel {

    @SerializedName("qualifying_top_list")
    public List<ScoreInfo> qualifyingList;

    @SerializedName("length_top_list")
    public List<ScoreInfo> endlessList;

    @SerializedName("challenge_length_top_list")
    public List<ScoreInfo> challengeList;
}
