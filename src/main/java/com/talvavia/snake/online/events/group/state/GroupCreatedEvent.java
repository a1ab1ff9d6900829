package com.talvavia.snake.online.events.group.state;

/**
 * The player's group (room) was created; GameRoomHolder.current.groupId holds it.
 */
public class GroupCreatedEvent {
}
