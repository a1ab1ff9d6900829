package com.talvavia.snake.module.event;

/** 首页被清理：回到首页或跳转页显示时发出 */
public class HomeClearEvent {
}
