/*
 * Tells the home screen which page to switch to.
 */
package com.talvavia.snake.module.main.action.event;

/**
 * 从聊天侧栏跳到玩家主页时通知首页：page 为首页要切到的页
 */
public class MainPageEvent {
    public int page;

    public MainPageEvent(int page) {
        this.page = page;
    }
}
