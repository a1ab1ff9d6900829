package com.talvavia.snake.online.entity.event;

/**
 * A teammate's signal (1: gather) from seat num.
 */
public class SignalEvent {
    public int num;
    public int signal;
}
