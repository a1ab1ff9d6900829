package com.talvavia.snake.module.chat.send;

import com.talvavia.snake.module.chat.msg.ChatMsgManager;

/**
 * 某一频道的消息发送器
 */
public class ChatSender extends ChatMsgManager {

    public static final int FRIEND = 1;
    public static final int WORLD = 2;
    public static final int CLAN = 5;

    public ChatSender(int chatType) {
        super(chatType);
    }
}
