package com.talvavia.snake.module.event;

/**
 * Posted when the player follows or unfollows someone.
 */
public class FriendStatusChangedEvent {
}
