package com.talvavia.snake.module.home.user.detail.event;

/**
 * The player guarded uid today.
 */
public class CareEvent {
    public String uid;

    public CareEvent(String uid) {
        this.uid = uid;
    }
}
