package com.talvavia.snake.module.event;

/** The friend list or a friend's online state changed (uid: the friend; null: the list). */
public class FriendChangeEvent {
    public String uid;
}
