package com.talvavia.snake.model.event;

/**
 * 战队频道不可用（退出或被踢出战队）
 */
public class ClanChatUnavailableEvent {
}
