package com.talvavia.snake.model.event;

/** The player's real-name certification succeeded (told by the web page). */
public class CertifySuccessEvent {
}
