/*
 * Gson-mapped clan event, where the event JSON text lands in msg alongside its time.
 */
package com.talvavia.snake.entity;

import com.google.gson.annotations.SerializedName;

public class ClanEvent {

    @SerializedName("event")
    public String msg;

    @SerializedName("time")
    public long time;
}
