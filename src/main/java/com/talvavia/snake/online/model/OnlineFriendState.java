package com.talvavia.snake.online.model;

import com.talvavia.snake.online.core.model.OnlineState;

/**
 * A friend's online state in the match room's friend list.
 */
public class OnlineFriendState extends OnlineState {
}
