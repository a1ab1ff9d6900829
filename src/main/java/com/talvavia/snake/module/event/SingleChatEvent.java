package com.talvavia.snake.module.event;

/**
 * 从私聊跳转
 */
public class SingleChatEvent {
}
