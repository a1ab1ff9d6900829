/*
 * Gson-mapped clan season honor with value-based equality on cup, rank, index and season.
 */
package com.talvavia.snake.entity;

import com.google.gson.annotations.SerializedName;

public class ClanHonorInfo {

    @SerializedName("cup")
    public int cup;

    @SerializedName("rank")
    public int rank;

    @SerializedName("index")
    public int index;

    @SerializedName("season")
    public String season;

    @SerializedName("reward_id")
    public int rewardId;

    /**
     * reward_id takes no part, so two honors that differ only in reward compare equal; a null
     * season equals only another null season.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ClanHonorInfo that = (ClanHonorInfo) o;

        if (cup != that.cup) return false;
        if (rank != that.rank) return false;
        if (index != that.index) return false;
        return season != null ? season.equals(that.season) : that.season == null;

    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal honors hash alike.
        int result = cup;
        result = 31 * result + rank;
        result = 31 * result + index;
        result = 31 * result + (season != null ? season.hashCode() : 0);
        return result;
    }
}
