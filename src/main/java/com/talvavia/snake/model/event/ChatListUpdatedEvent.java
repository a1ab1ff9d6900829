package com.talvavia.snake.model.event;

/**
 * 会话列表或未读数有变化
 */
public class ChatListUpdatedEvent {
}
