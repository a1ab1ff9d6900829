/*
 * Extends Person with friend_state, defaulting to -1 so it matches neither status constant until
 * set, plus week fields held as plain ints.
 */
package com.talvavia.snake.model.entity;

import com.talvavia.snake.model.entity.baseEntity.Person;

public class RankFriendInfo extends Person{
    public static final int FRIEND_STATUS_TOGETHER  = 0; //互相关注
    public static final int FRIEND_STATUS_SINGLE = 1; // 单方关注

    public int friend_state = -1;
    public int week;
    public int pre_week;
    public int tw_end;
    public int tw_limit;
    public int pw_end;
    public int pw_limit;
}
