package com.talvavia.snake.module.event;

/**
 * 聊天未读数变化
 */
public class RedDotUpdateEvent {
}
