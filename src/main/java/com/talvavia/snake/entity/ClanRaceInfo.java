/*
 * Gson-mapped clan race state with reward tasks, remaining chances and the race count limit.
 */
package com.talvavia.snake.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClanRaceInfo {

    @SerializedName("reward")
    public List<ClanReward> reward;

    @SerializedName("remain_chance")
    public int remain_chance;

    @SerializedName("race_count_limit")
    public int raceCountLimit;

    public ClanReward get(int loc) {
        // Only the upper bound is checked, so a negative loc throws, while a null list or an
        // out-of-range loc gives null.
        if (reward != null && reward.size() > loc) {
            return reward.get(loc);
        }
        return null;
    }

    public boolean hasReward() {
        if (reward != null) {
            for (ClanReward cl : reward) {
                // Only state 2 counts; undone (1) and received (3) rewards don't.
                if (cl.canGet()) {
                    return true;
                }
            }
        }
        return false;
    }
}
