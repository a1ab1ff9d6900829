package com.talvavia.snake.model.event;

/**
 * 从其他页面回到聊天
 */
public class ReturnChatEvent {
}
