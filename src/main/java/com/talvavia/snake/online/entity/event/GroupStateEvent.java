/*
 * Pairs a group id with an integer state code, and nothing else.
 */
package com.talvavia.snake.online.entity.event;

public class GroupStateEvent {
    public int groupId;
    public int state;
}
