package com.talvavia.snake.model.event.login;

/** The identity check of a web page succeeded (posted by WebJsBridge). */
public class LoginSuccessEvent {
}
