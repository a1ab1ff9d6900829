package com.talvavia.snake.online.entity.event;

/**
 * A match-server reply. action: kick 1, exit group 2, match 4, cancel 5, upload attribute 6,
 * invite 7, command 8.
 */
public class MatchResultEvent {
    public int code;
    public String desc;
    public int action;
}
