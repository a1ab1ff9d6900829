package com.talvavia.snake.module.main.event.page;

/**
 * Close the player page on top of the jump view.
 */
public class CloseUserInfoEvent {
}
