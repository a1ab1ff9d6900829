/*
 * Gson target for one coin package entry. Each field is filled from the JSON key named in its
 * annotation, so changing a key string breaks that field's mapping.
 */
package com.talvavia.snake.config.robcoin;

import com.google.gson.annotations.SerializedName;

public class HappyCoinCate {
	@SerializedName("happycoin_id")
	public String coinId;
	@SerializedName("happycoin")
	public int coinValule;
	@SerializedName("cost_coin")
	public int costCoin;
	@SerializedName("cost_diamond")
	public int costDiamond;
	@SerializedName("free_happycoin")
	public int freeCoin;
	@SerializedName("free_imgurl")
	public String freeImageUrl;
	@SerializedName("imgurl")
    public String imageUrl;

}
