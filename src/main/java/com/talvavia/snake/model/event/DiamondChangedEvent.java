package com.talvavia.snake.model.event;

/**
 * Posted once a purchase's diamonds are added to the player.
 */
public class DiamondChangedEvent {
}
