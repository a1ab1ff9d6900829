package com.talvavia.snake.module.main.data;

/**
 * Posted by the net layer when the server says the session (sid) is no longer valid.
 */
public class SidErrorEvent {
    public final String msg;

    public SidErrorEvent(String msg) {
        this.msg = msg;
    }
}
