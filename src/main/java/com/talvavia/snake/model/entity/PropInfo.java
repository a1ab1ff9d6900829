/*
 * Pairs a prop id string with the number of that prop the user holds.
 */
package com.talvavia.snake.model.entity;

public class PropInfo {
    /**
     * “道具id”:你拥有的当前道具数量
     */
    public String prop_id;
    public int number;
}
