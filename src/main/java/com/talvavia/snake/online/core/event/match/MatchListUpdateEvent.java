package com.talvavia.snake.online.core.event.match;

/**
 * The match room's friend and clan lists were reloaded.
 */
public class MatchListUpdateEvent {
}
