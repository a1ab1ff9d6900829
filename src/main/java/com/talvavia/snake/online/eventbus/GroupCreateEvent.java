/*
 * A result code paired with a group_id, both plain public ints.
 */
package com.talvavia.snake.online.eventbus;

public class GroupCreateEvent {
    public int code;
    public int group_id;
}
