package com.talvavia.snake.module.event;

/**
 * Posted when the logged-in user's info changes (login, a new self info, a local update).
 */
public class UserChangeEvent {
}
