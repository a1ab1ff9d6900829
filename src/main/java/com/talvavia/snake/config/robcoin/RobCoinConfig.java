/*
 * Root of the rob-coin config. Gson builds it from the happy_mode_config object of a response. It
 * groups coin packages, low-income settings, race sites, race time and titles, each mapped from
 * the key in its annotation.
 */
package com.talvavia.snake.config.robcoin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RobCoinConfig {

    @SerializedName("happycoin_list")
    public List<HappyCoinCate> happyCoinCateList;

    @SerializedName("low_income_config")
    public LowGiftCoin lowGiftCoin;
    
    @SerializedName("race_config")
    public List<RobCoinSiteCate> robCoinSiteCateList;

    @SerializedName("race_time_config")
    public RobCoinTime robCoinTime;

    @SerializedName("title_config")
    public List<RobCoinTitle> robCoinTitleList;

    public static RobCoinConfig parseRobCoinConfig(JsonObject resp, Gson gson) {
        // The sub-object is written back to a JSON string and then mapped by Gson. If resp has no
        // happy_mode_config member, data is null and toString throws NullPointerException.
        JsonObject data = resp.getAsJsonObject("happy_mode_config");
        return gson.fromJson(data.toString(), RobCoinConfig.class);
    }
}
