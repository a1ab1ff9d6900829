package com.talvavia.snake.module.event;

/**
 * Friends' states (online, rank) changed: friend lists redraw.
 */
public class FriendStatusChangeEvent {
}
