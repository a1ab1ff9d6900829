package com.talvavia.snake.module.home.friend;

import android.content.Context;

/**
 * The dialog a visitor gets instead of the friend pages: the QQ/WeChat login prompt of
 * VisitorFriendView.
 */
public class FriendSelectView extends VisitorFriendView {

    public FriendSelectView(Context context) {
        super(context);
    }
}
