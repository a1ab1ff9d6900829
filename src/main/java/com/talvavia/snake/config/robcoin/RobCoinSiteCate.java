/*
 * Gson target for one race site. It holds the name, image, id, entry fee, lower and upper limits
 * and a list of length and fee pairs, with every number kept as a string.
 */
package com.talvavia.snake.config.robcoin;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RobCoinSiteCate{
	@SerializedName("name")
    public String name;
    @SerializedName("img_url")
    public String siteImage;
    @SerializedName("race_id")
    public String siteId;
    @SerializedName("entrance_fee")
    public String enterFee;
    @SerializedName("low_limit")
    public String lowLimit;
    @SerializedName("upper_limit")
    public String upperLimit;
    @SerializedName("length_config")
    public List<LengthConfig> lengthConfig;
    /**
     * Each length_config element pairs a length with a fee, both strings bound by field name.
     */
    public class LengthConfig{
    	public String length ;
		public String fee ;
	}
    
}
