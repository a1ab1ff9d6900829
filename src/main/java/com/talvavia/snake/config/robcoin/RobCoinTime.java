/*
 * Race start and end times from race_time_config, kept as unparsed strings.
 */
package com.talvavia.snake.config.robcoin;

import com.google.gson.annotations.SerializedName;

public class RobCoinTime {
	@SerializedName("start_time")
    public String startTime;
    @SerializedName("end_time")
    public String endTime;
}
