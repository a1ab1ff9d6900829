package com.talvavia.snake.online.robcoin.game;

/**
 * A falling-coins effect: where it lands (window pixels), coin size, how many, the snake skin it
 * belongs to, and whether it plays.
 */
public class CoinEffectParams {
    public int x;
    public int y;
    public int size;
    public int count;
    public int skinId;
    public boolean enabled;
}
