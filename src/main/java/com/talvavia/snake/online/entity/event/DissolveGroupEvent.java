/*
 * Holds a single group id as its whole payload.
 */
package com.talvavia.snake.online.entity.event;

public class DissolveGroupEvent {
    public int groupId;
}
