/*
 * Gson-mapped clan score row with ids, name, captain name, member text, logo, reward id and two
 * score fields.
 */
package com.talvavia.snake.entity;

import com.google.gson.annotations.SerializedName;

public class ClanScoreInfo {

    @SerializedName("clan_id")
    public String clanId;

    @SerializedName("clan_name")
    public String name;

    public int score;

    @SerializedName("total_score")
    public int totalScore;

    @SerializedName("logo_id")
    public String logoId;

    @SerializedName("captain_name")
    public String captainName;

    public String member;

    @SerializedName("reward_id")
    public int rewardId;

    // 取两个分数字段中较大的一个
    public int getTotalScore(){
        // For example, score 120 with total_score 80 yields 120, and a field the JSON omits stays
        // 0.
        return Math.max(score,totalScore);
    }
}
