package com.talvavia.snake.module.main.action.user;

/** A rank page opened: the home screen shows its page background. */
public class RankRefreshEvent {
}
