/*
 * Event pairing a team chat message's mid with the server's reply code.
 */
package com.talvavia.snake.module.event;

/**
 * 服务器对一条队伍聊天消息的应答
 */
public class TeamChatRequestEvent {
    public String mid;
    public int code;
}
