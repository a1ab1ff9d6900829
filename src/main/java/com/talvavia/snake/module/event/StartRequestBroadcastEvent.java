package com.talvavia.snake.module.event;

/** 开始轮播待展示的广播 */
public class StartRequestBroadcastEvent {
}
