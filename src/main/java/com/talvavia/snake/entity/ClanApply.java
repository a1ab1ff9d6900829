/*
 * Clan join application made of Person fields plus the inviter, a timestamp and the max_star
 * count.
 */
package com.talvavia.snake.entity;

import com.google.gson.annotations.SerializedName;
import com.talvavia.snake.entity.baseEntity.Person;

public class ClanApply extends Person {

    @SerializedName("inviter")
    public String inviter;

    @SerializedName("time")
    public long time;

    @SerializedName("max_star")
    public int maxStar;
}
