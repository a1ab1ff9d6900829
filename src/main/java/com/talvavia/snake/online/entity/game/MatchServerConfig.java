package com.talvavia.snake.online.entity.game;

/**
 * pu_correctMatchConfig: the match server to use from now on.
 */
public class MatchServerConfig {
    public String host;
    public int port;
}
