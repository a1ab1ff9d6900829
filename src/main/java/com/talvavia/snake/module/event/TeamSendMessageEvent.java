package com.talvavia.snake.module.event;

import com.talvavia.snake.db.model.ChatMsg;

/**
 * The player sent a team chat message (message and chatMsg are the same message).
 */
public class TeamSendMessageEvent {
    public ChatMsg message;
    public ChatMsg chatMsg;

    public TeamSendMessageEvent() {
    }

    public TeamSendMessageEvent(ChatMsg message) {
        this.message = message;
        this.chatMsg = message;
    }
}
