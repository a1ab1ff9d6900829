package com.talvavia.snake.online.core.model;

/**
 * What a user is doing online, as the match server reports it.
 */
public class OnlineState {
    public int state = 1;     // 1 不在线
    public int status;        // 所在界面/对局状态
    public int game_mode;     // 所在游戏模式
}
