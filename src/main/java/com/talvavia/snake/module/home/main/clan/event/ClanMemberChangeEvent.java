package com.talvavia.snake.module.home.main.clan.event;

/**
 * The player's clan's members changed.
 */
public class ClanMemberChangeEvent {
}
