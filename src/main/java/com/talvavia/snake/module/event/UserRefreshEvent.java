package com.talvavia.snake.module.event;

/**
 * The player's own profile (avatar, nickname, gender, age, area) changed.
 */
public class UserRefreshEvent {
}
