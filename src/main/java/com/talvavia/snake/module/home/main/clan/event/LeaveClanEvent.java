package com.talvavia.snake.module.home.main.clan.event;

/**
 * The player left their clan.
 */
public class LeaveClanEvent {
}
