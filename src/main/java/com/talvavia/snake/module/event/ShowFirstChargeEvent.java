package com.talvavia.snake.module.event;

/** 首充有新提示：首页入口显示红点 */
public class ShowFirstChargeEvent {
}
