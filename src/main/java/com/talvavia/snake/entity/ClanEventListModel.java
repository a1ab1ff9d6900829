/*
 * Gson wrapper binding the event_list JSON array to ClanEvent objects.
 */
package com.talvavia.snake.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClanEventListModel {

    @SerializedName("event_list")
    public List<ClanEvent> mEventList;

}
