package com.talvavia.snake.module.event;

/**
 * 首页红点需要刷新
 */
public class HomeRedDotUpdateEvent {
}
