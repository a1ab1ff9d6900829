/*
 * Gson-mapped clan record nested in a member, holding the clan id, a timestamp and five cup
 * counts: week, week total, season, total and season race, each 0 when absent.
 */
package com.talvavia.snake.entity;

import com.google.gson.annotations.SerializedName;

public class ClanMemberClanInfo {

    @SerializedName("time")
    public long time;

    @SerializedName("clan_id")
    public String clanId;

    @SerializedName("week_cup")
    public int weekCup;
    @SerializedName("week_cup_total")
    public int weekCupTotal;

    @SerializedName("season_cup")
    public int seasonCup;
    @SerializedName("total_cup")
    public int totalCup;

    @SerializedName("season_race_cup")
    public int seasonRaceCup;
}
