/*
 * Event object carrying whether the chat page is now closed (0) or open (1).
 */
package com.talvavia.snake.module.home.main.event.chat;

/**
 * 聊天页显示状态：0 关闭，1 打开
 */
public class ChatVisibilityEvent {
    public int visibility;

    public ChatVisibilityEvent(int visibility) {
        this.visibility = visibility;
    }
}
