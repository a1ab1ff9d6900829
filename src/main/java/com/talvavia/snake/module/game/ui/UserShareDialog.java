/*
 * A dialog view that shows a share text, made of a configured title followed by a link, and copies
 * it to the clipboard. Callers build it and then call setUserShareInfo to fill the text. The copy
 * control puts that text on the clipboard, shows a toast and closes the dialog. The close control
 * only closes it. The attribute-set constructor fixes the type to 1.
 */
package com.talvavia.snake.module.game.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.base.DialogContainerView;
import com.talvavia.snake.entity.UserShareInfo;
import com.talvavia.snake.helper.other.ClipboardUtil;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.manager.ConfigManager;

/**
 * Invites friends from outside the game (type 1: to the match room): the player's share text and
 * link, copied for pasting into a chat app.
 */
public class UserShareDialog extends DialogContainerView {
    private final int type;
    private TextView linkTv;
    /**
     * Starts empty, so copying before setUserShareInfo puts an empty string on the clipboard.
     */
    private String shareText = "";

    public UserShareDialog(Context context, int type) {
        super(context);
        this.type = type;
        init();
    }

    public UserShareDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.type = 1;
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.user_share_dialog, this);
        linkTv = (TextView) findViewById(R.id.user_share_link_tv);
        findViewById(R.id.user_share_copy_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardUtil.put(getContext(), shareText);
                ToastUtil.show("已复制到黏贴板");
                close();
            }
        });
        findViewById(R.id.user_share_close_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    public void setUserShareInfo(UserShareInfo info) {
        // With no info, the configured default share URL is used instead of the player's own link.
        // The title is prepended in both cases with no separator: title T and link L give the text
        // TL.
        String link = info == null ? ConfigManager.getInstance().getShareUrl() : info.share_link;
        shareText = ConfigManager.getInstance().getShareTitle() + link;
        linkTv.setText(shareText);
    }
}
