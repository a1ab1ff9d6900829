/*
 * ChatMsgAdapter calls onRemove with the tapped failed message's row position.
 */
package com.talvavia.snake.module.chat.listener;

/**
 * 点击发送失败的消息：移除并重发
 */
public interface OnMessageRemoveListener {
    void onRemove(int position);
}
