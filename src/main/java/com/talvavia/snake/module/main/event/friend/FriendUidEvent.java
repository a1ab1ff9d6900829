/*
 * Carries the uid of the friend chosen on the friend picker page.
 */
package com.talvavia.snake.module.main.event.friend;

/** 选好友页返回的好友 uid */
public class FriendUidEvent {
    public String uid;

    public FriendUidEvent(String uid) {
        this.uid = uid;
    }
}
