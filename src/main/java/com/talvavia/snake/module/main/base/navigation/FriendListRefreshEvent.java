package com.talvavia.snake.module.main.base.navigation;

import android.view.View;

/** Asks the home screen to close its top page (view: the page; null: whichever is on top). */
public class FriendListRefreshEvent {
    public View view;
}
