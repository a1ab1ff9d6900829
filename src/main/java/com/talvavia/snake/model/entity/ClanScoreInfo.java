/*
 * Holds one clan's score row from JSON, with member set locally for display.
 */
package com.talvavia.snake.model.entity;

import com.google.gson.annotations.SerializedName;

public class ClanScoreInfo {
    @SerializedName("clan_id")
    public String clanId;
    @SerializedName("clan_name")
    public String name;
    @SerializedName("captain_name")
    public String captainName;
    @SerializedName("logo_id")
    public String logoId;
    public int score;

    //显示用
    public String member;

    @SerializedName("total_score")
    public int totalScore;

    @SerializedName("reward_id")
    public int rewardId;


    public int getTotalScore() {
        // Takes the larger of the two scores, so a response with score 40 and total_score 0 yields
        // 40.
        return Math.max(score, totalScore);
    }
}
