/*
 * Carries only the id of the group the kick concerns.
 */
package com.talvavia.snake.online.entity.event;

public class KickUserEvent {
    public int groupId;
}
