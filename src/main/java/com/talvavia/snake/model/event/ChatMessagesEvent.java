/*
 * Event carrying received private messages with the server's result code and desc.
 */
package com.talvavia.snake.model.event;

import com.talvavia.snake.db.model.ChatMsg;

import java.util.List;


/**
 * Private messages received.
 */
public class ChatMessagesEvent {
    public int code;
    public String desc;
    public List<ChatMsg> messages;
}
