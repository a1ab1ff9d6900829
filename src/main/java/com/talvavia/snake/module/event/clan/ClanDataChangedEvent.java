package com.talvavia.snake.module.event.clan;

/**
 * The clan's race data (rewards, chances) changed.
 */
public class ClanDataChangedEvent {
}
