package com.talvavia.snake.entity;

/**
 * A player's or clan's place, as the server sends it.
 */
public class Area {
    public String province = "";
    public String city = "";
}
