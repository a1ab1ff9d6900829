/*
 * Maps an event payload from JSON by Gson names: image, link and intro text, start and end times,
 * a button label and link, and the event's tasks as TaskDetails entries.
 */
package com.talvavia.snake.model.entity.activity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EventDetails {

    @SerializedName("imgurl")
    public String imgurl;

    @SerializedName("url")
    public String url;

    @SerializedName("intro")
    public String intro;

    @SerializedName("start_time")
    public long startTime;

    @SerializedName("end_time")
    public long endTime;

    @SerializedName("btn_text")
    public String btnText;

    @SerializedName("btn_link")
    public String btnLink;

    @SerializedName("task_list")
    public List<TaskDetails> tasks;

}
