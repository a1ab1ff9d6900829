package com.talvavia.snake.model.event;

/**
 * 从聊天进入游戏
 */
public class JumpToGameEvent {
}
