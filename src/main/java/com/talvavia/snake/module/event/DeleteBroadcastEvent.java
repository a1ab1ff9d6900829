/*
 * Event carrying the mid of the deleted broadcast.
 */
package com.talvavia.snake.module.event;

/**
 * 一条广播被删除
 */
public class DeleteBroadcastEvent {
    public String mid;

    public DeleteBroadcastEvent(String mid) {
        this.mid = mid;
    }
}
