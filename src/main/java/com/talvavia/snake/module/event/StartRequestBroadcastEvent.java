package com.talvavia.snake.module.event;

/**
 * 有新的广播，开始轮播
 */
public class StartRequestBroadcastEvent {
}
