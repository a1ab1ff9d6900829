package com.talvavia.snake.module.net.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Today's sign-in: what it gave and the days signed this month.
 */
public class SignInfo {
    public int days;
    public int coin;
    public int diamond;
    @SerializedName("skin_id")
    public int skinId = -1;
}
