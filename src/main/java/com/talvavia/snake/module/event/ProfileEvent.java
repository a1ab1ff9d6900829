package com.talvavia.snake.module.event;

import com.talvavia.snake.entity.UserInfo;

/**
 * Open a private chat with user.
 */
public class ProfileEvent {
    public UserInfo user;
}
