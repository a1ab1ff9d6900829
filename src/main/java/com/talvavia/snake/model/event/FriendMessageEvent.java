package com.talvavia.snake.model.event;


/**
 * The server's answer to a private message the player sent.
 */
public class FriendMessageEvent {
    public int code;
    public String desc;
    public String messageId;
}
