/*
 * A snake-case counterpart of SyncTimeEvent: a code plus the client and server times.
 */
package com.talvavia.snake.online.eventbus;

public class SynTimeEvent {
    public int code;
    public long client_time;
    public long server_time;
}
