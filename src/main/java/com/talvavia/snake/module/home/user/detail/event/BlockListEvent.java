package com.talvavia.snake.module.home.user.detail.event;

/**
 * The player blocked uid.
 */
public class BlockListEvent {
    public String uid;

    public BlockListEvent(String uid) {
        this.uid = uid;
    }
}
