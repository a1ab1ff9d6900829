/*
 * Gson-mapped clan reward task with type, value, image, text, a progress string, task id and a
 * state code taken from the three constants.
 */
package com.talvavia.snake.entity;

import com.google.gson.annotations.SerializedName;

public class ClanReward {

    public static final int StateUndone = 1;
    public static final int StateDone = 2;
    public static final int StateReceived = 3;



    @SerializedName("type")
    public int type;

    @SerializedName("value")
    public int value;

    @SerializedName("imgurl")
    public String imgUrl;

    @SerializedName("desc")
    public String desc;

    @SerializedName("progress")
    public String progress;

    @SerializedName("task_id")
    public int task_id;

    // 是否已领取:1未完成 2已完成3已领取
    @SerializedName("state")
    public int state;

    public boolean canGet() {
        // Claimable only when done but not yet received; ClanRaceInfo.hasReward relies on this.
        return state == StateDone;
    }
}
