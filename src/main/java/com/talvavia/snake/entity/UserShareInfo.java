package com.talvavia.snake.entity;

/**
 * The player's share link and the coins earned by sharing.
 */
public class UserShareInfo {
    public String share_link = "";
    public int today_reward;
    public int total_reward;
}
