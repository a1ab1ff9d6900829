package com.talvavia.snake.model.event;

/** The device's location was updated. */
public class LocationEvent {
}
