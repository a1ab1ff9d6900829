/*
 * Dialog content that explains the invite reward. Building it marks the reward as seen, and its OK
 * button only closes it.
 */
package com.talvavia.snake.module.home.rank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.talvavia.snake.R;
import com.talvavia.snake.base.DialogContainerView;
import com.talvavia.snake.helper.pref.UserPrefUtil;

/**
 * First visit to the invite dialog: what inviting pays. Seen once per player.
 */
public class InviteGiftNewView extends DialogContainerView {

    public InviteGiftNewView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_invite_gift_new, this);
        // The flag is written when the view is built, not when OK is pressed, so constructing the
        // view alone counts as seen.
        UserPrefUtil.getInstance().setBoolean(UserPrefUtil.INVITE_REWARD_CLICKED, true);
        findViewById(R.id.invite_new_ok_bt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }
}
