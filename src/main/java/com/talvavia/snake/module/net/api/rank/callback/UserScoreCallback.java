package com.talvavia.snake.module.net.api.rank.callback;

import com.talvavia.snake.module.net.handler.score_api.UserScoreInfoHandler;

/**
 * A player's score info answer (the same callback as UserScoreInfoHandler's).
 */
public interface UserScoreCallback extends UserScoreInfoHandler.Callback {
}
