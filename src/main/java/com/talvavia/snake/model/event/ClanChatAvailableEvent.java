package com.talvavia.snake.model.event;

/**
 * 战队频道已建立
 */
public class ClanChatAvailableEvent {
}
