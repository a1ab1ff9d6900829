package com.talvavia.snake.module.event;

/**
 * The player's coins changed on the server: coin views read them again.
 */
public class CoinRefreshEvent {
}
