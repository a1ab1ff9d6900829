package com.talvavia.snake.module.reward.model;

import com.google.gson.annotations.SerializedName;

/**
 * A pack offered on the home screen: the first-charge pack or a reward pack.
 */
public class RewardPackInfo {
    public String title = "";
    public String desc = "";
    @SerializedName("icon_url")
    public String iconUrl = "";
    @SerializedName("gif_url")
    public String gifUrl = "";
    @SerializedName("image_url")
    public String imageUrl = "";
}
