package com.talvavia.snake.online.entity.event;

/**
 * pu_apiCommand: a command the server pushes to the client, with its JSON payload.
 */
public class ApiCommandEvent {
    public int command;
    public String payload;
}
