/*
 * Holds the player's own clan state: clan id, lock flag, notification switch and season reward
 * status.
 */
package com.talvavia.snake.entity;

import com.google.gson.annotations.SerializedName;

public class SelfClanInfo {
    @SerializedName("clan_id")
    public String clan_id;          //clan_id 没有clan_id表示没加入工会
    @SerializedName("clan_lock")
    public boolean clan_lock;       //自己clan_lock
    @SerializedName("clan_notify")
    public int clan_notify;          //clan_notify 战况通知，2-1是关闭开启
    @SerializedName("reward_state")
    public int reward_state;         //赛季奖励领取状态，0-可领

    /**
     * @return 是否接受工会信息通知
     */
    public boolean isReceiveNotify(){
        // True only for 1. A value of 2 means closed, and so does any other value.
        return clan_notify == 1;
    }

    public boolean isCanReceiveReward(){
        // A missing reward_state stays at 0, so this also returns true when the server omits the
        // key.
        return reward_state==0;
    }
}
