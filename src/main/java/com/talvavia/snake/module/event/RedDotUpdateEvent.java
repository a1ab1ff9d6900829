package com.talvavia.snake.module.event;

/** 聊天红点数变了 */
public class RedDotUpdateEvent {
}
