package com.talvavia.snake.model.event;


/**
 * The server's answer to a world channel message the player sent.
 */
public class WorldMessageEvent {
    public int code;
    public String desc;
}
