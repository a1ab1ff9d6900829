/*
 * A plain holder: the constructor stores both values unchanged, and handlers branch on type.
 */
package com.talvavia.snake.online.command.event;

/**
 * 服务器经长连接推来的一条指令：type 区分指令（如 24 新守护数、25 魅力总值），data 是它的内容
 */
public class ServerCommandEvent {
    public int type;
    public String data;

    public ServerCommandEvent(int type, String data) {
        this.type = type;
        this.data = data;
    }
}
