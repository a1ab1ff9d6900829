/*
 * Maps the top_list_config object of the root JSON onto the reset tips and the province list by
 * their SerializedName keys; the key must be present, since it is read without a check.
 */
package com.talvavia.snake.config;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 排行榜配置:省份/公会榜等
 */

public class TopListConfig {
    @SerializedName("user_top_list_reset_tips")
    public String userTip;//玩家榜重置提示

    @SerializedName("clan_top_list_reset_tips")
    public String clanTip;//公会榜重置提示

    @SerializedName("province_list")
    public List<String> provinceList;//省份列表

    public static TopListConfig parseSocialConfig(JsonObject rootData, Gson gson) {
        return gson.fromJson(rootData.get("top_list_config").getAsJsonObject(), TopListConfig.class);
    }
}
