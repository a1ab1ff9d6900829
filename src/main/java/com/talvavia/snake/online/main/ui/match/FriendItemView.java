package com.talvavia.snake.online.main.ui.match;

import android.content.Context;
import android.util.AttributeSet;

import com.talvavia.snake.entity.UserInfo;

/**
 * A row of the match room's friend list: FriendItem (online state, invite or join).
 */
public class FriendItemView extends FriendItem {
    public FriendItemView(Context context) {
        super(context);
    }

    public FriendItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(UserInfo userInfo) {
        refresh(userInfo);
    }
}
