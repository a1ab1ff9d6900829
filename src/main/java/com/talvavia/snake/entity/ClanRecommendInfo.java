/*
 * Gson-mapped clan recommendations with two index values, a time and the clan list.
 */
package com.talvavia.snake.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 联盟推荐信息
 */
public class ClanRecommendInfo {

    @SerializedName("friend_index")
    public int friend_index;

    @SerializedName("world_index")
    public int world_index;

    @SerializedName("time")
    public long time;

    @SerializedName("clan_list")
    public List<ClanInfo> clanList;

    public void update(ClanRecommendInfo info) {
        if (info == null) {
            // A null argument keeps the current values.
            return;
        }
        friend_index = info.friend_index;
        world_index = info.world_index;
        time = info.time;
        // Assigns the same list object, so later changes through either holder show in both.
        clanList = info.clanList;
    }
}
