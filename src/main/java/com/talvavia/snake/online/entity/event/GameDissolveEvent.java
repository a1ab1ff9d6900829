/*
 * A field-free event; OGameActivity shows the game-dissolved dialog when one arrives.
 */
package com.talvavia.snake.online.entity.event;

public class GameDissolveEvent {
}
