/*
 * Event carrying the chat message to show as the next broadcast.
 */
package com.talvavia.snake.module.event;

import com.talvavia.snake.db.model.ChatMsg;

/**
 * 轮播到下一条广播
 */
public class UpdateBroadcastEvent {
    public ChatMsg msg;

    public UpdateBroadcastEvent(ChatMsg msg) {
        this.msg = msg;
    }
}
