package com.talvavia.snake.module.home.main.clan.event;

/**
 * The player was removed from their clan.
 */
public class KickOutEvent {
}
