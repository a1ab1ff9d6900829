package com.talvavia.snake.module.main.event.jump;

/** 移除跳转栈顶下面的页面 */
public class RemovePreviousEvent {
}
