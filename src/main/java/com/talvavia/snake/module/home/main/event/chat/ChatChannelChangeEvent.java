package com.talvavia.snake.module.home.main.event.chat;

/**
 * 切换了聊天频道
 */
public class ChatChannelChangeEvent {
}
