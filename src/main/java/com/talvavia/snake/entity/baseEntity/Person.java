package com.talvavia.snake.entity.baseEntity;

/**
 * The member fields that the server sends for every person in a list.
 */
public class Person {
    public String uid;
    public String nickname;
    public String avatar;
    public int gender;
    public int box_id;
}
