/*
 * A result code with the client and server times of one sync.
 */
package com.talvavia.snake.online.entity.event;

public class SyncTimeEvent {
    public int code;
    public long clientTime;
    public long serverTime;
}
