/*
 * Event whose msg field holds the sent team chat message.
 */
package com.talvavia.snake.module.event;

import com.talvavia.snake.db.model.ChatMsg;

/**
 * 队伍聊天消息发送成功
 */
public class TeamChatResultEvent {
    public ChatMsg msg;
}
