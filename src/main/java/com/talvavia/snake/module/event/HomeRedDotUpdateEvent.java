package com.talvavia.snake.module.event;

/** 首页聊天红点需要重算 */
public class HomeRedDotUpdateEvent {
}
