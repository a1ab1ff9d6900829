package com.talvavia.snake.model.event;


/**
 * The server's answer to a team chat message the player sent.
 */
public class TeamMessageEvent {
    public int code;
    public String desc;
    public String messageId;
}
