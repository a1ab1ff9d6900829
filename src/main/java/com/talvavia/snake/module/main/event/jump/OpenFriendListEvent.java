/*
 * Asks to open the friend list at a given page position.
 */
package com.talvavia.snake.module.main.event.jump;

/** 打开好友列表的第 position 页 */
public class OpenFriendListEvent {
    public int position;

    public OpenFriendListEvent(int position) {
        this.position = position;
    }
}
