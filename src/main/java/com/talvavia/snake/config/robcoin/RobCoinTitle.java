/*
 * One title_config entry with all values as strings. name has no annotation, so it binds to the
 * JSON key name.
 */
package com.talvavia.snake.config.robcoin;

import com.google.gson.annotations.SerializedName;

public class RobCoinTitle {
	@SerializedName("rank")
	public String rank;
	@SerializedName("start_num")
	public String startCoinNum;
	@SerializedName("bg_index")
	public String bgUrl;
	public String name;
}
