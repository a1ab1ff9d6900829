package com.talvavia.snake.model.event;

import com.talvavia.snake.db.model.ChatMsg;

import java.util.List;


/**
 * Answer to joining the world (stranger) channel, with its recent messages.
 */
public class JoinChannelEvent {
    public int code;
    public String desc;
    public List<ChatMsg> messages;
}
