package com.talvavia.snake.module.event;

/**
 * 从世界频道跳转
 */
public class GlobalChatEvent {
}
