/*
 * Holds three clan leaderboards: weekly, all-time and world. Any list missing from the JSON stays
 * null.
 */
package com.talvavia.snake.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RankClanModel {

    @SerializedName("week_top_list")
    public ArrayList<ClanScoreInfo> weekList;
    @SerializedName("total_top_list")
    public ArrayList<ClanScoreInfo> totalList;
    @SerializedName("world_top_list")
    public ArrayList<ClanScoreInfo> worldList;

}
