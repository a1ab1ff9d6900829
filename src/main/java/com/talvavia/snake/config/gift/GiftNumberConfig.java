/*
 * Settings for one gift count: its charm value, text list and animation, which GiftModel matches
 * through num.
 */
package com.talvavia.snake.config.gift;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GiftNumberConfig {

    /**
     * 魅力值
     */
    public int charm;

    @SerializedName("text_list")
    public List<String> textList;

    /**
     * 数量
     */
    public int num;


    @SerializedName("anim")
    public GiftNumberAnimConfig anim;
}
