/*
 * Asks whether to follow a friend who is playing another mode. refresh must run first: it stores
 * the friend's uid and mode for the confirm button and writes the mode's name into the text.
 * Confirming changes the shared game mode and asks the server to join the friend's room;
 * cancelling only closes the dialog.
 */
package com.talvavia.snake.online.main.ui.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.base.DialogContainerView;
import com.talvavia.snake.online.main.GameStatus;
import com.talvavia.snake.online.main.controller.GameConnect;

/**
 * The friend plays another mode than the room's: join their room in that mode, or stay.
 */
public class JoinDialogView extends DialogContainerView {
    private TextView contentTv;
    private String friendUid;
    private int friendMode;

    public JoinDialogView(Context context) {
        this(context, null);
    }

    public JoinDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.online_join_dialog_view, this);
        contentTv = (TextView) findViewById(R.id.join_content_tv);
        findViewById(R.id.join_sure_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared GameStatus mode is switched to the friend's before the join request
                // goes out.
                GameStatus.gameInfo.game_mode = friendMode;
                GameConnect.getInstance().ms_rq_joinFriendRoom(friendUid);
                close();
            }
        });
        findViewById(R.id.join_cancel_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    /**
     * Modes 5 and 2 are labelled team; any other value is labelled free. For example, 5 gives the
     * team text and 1 gives the free text.
     */
    public void refresh(String friendUid, int friendMode) {
        this.friendUid = friendUid;
        this.friendMode = friendMode;
        int mode = friendMode == 5 || friendMode == 2 ? R.string.online_mode_team : R.string.online_mode_free;
        contentTv.setText(getContext().getString(R.string.online_join_content, getContext().getString(mode)));
    }
}
