package com.talvavia.snake.module.event;

import com.talvavia.snake.db.model.ChatMsg;

/**
 * A team chat message pushed by the match server (message and chatMsg are the same message).
 */
public class TeamMessagePushEvent {
    public ChatMsg message;
    public ChatMsg chatMsg;
}
