/*
 * Pairs a prop id string with the number of that prop the player holds.
 */
package com.talvavia.snake.entity;

public class PropInfo {

    public String prop_id;        //道具id
    public int number;            //道具数量
}
