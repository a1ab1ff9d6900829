package com.talvavia.snake.online.eventbus;

/**
 * Reply to the relay bind. state 1: the game waits for its start; 2: it runs (resume or join);
 * 3: it is over.
 */
public class RelayBindInfo {
    public int code;
    public String desc;
    public int player_uid;
    public int player_sid;
    public int state;
    public StartInfo startInfo = new StartInfo();
}
