/*
 * A dialog on the player's own page with three buttons: edit profile, change avatar and cancel.
 * Each button first closes this dialog, and the first two then open the next dialog with the same
 * context.
 */
package com.talvavia.snake.module.home.user.info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.talvavia.snake.R;
import com.talvavia.snake.base.DialogContainerView;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.module.home.user.AmendInfo;
import com.talvavia.snake.module.home.user.avatar.AvatarChangeView;

/**
 * More for the player's own page: edit the profile or change the avatar.
 */
public class UserMoreView extends DialogContainerView {

    public UserMoreView(final Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_user_more, this);
        findViewById(R.id.user_more_edit_bt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // refresh() is called before showing the editor, as UserDetailPresenter also does
                // for the same editor.
                close();
                AmendInfo amendInfo = new AmendInfo(context);
                amendInfo.refresh();
                DialogUtil.showDialog(context, amendInfo, 1);
            }
        });
        findViewById(R.id.user_more_avatar_bt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                // The avatar dialog is created without a listener, so a change reaches other
                // screens only through the UserRefreshEvent it posts.
                DialogUtil.showDialog(context, new AvatarChangeView(context), 1);
            }
        });
        findViewById(R.id.user_more_cancel_bt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }
}
