package com.talvavia.snake.online.core.model;

/**
 * A user's online state: state 1 offline, 2 online, 3 in a game (game_mode tells which).
 */
public class OnlineState {
    public int state = 1;
    public int status;
    public int game_mode;
}
