package com.talvavia.snake.model.event;


/**
 * The server's answer to a wedding chat message the player sent.
 */
public class WeddingMessageEvent {
    public int code;
    public String desc;
    public String messageId;
}
