package com.talvavia.snake.module.event;

/**
 * The logged-in user changed while a player page was open; pages holding user data reload it.
 */
public class UserDataEvent {
}
