package com.talvavia.snake.model.event;


/**
 * The server's answer to a clan chat message the player sent.
 */
public class ClanMessageEvent {
    public int code;
    public String desc;
    public String messageId;
}
