package com.talvavia.snake.module.main.clan.event;

/**
 * An application to the player's clan was approved.
 */
public class ClanApplyApprovedEvent {
}
