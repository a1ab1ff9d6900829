/*
 * Shows one row of the free-mode result. Other players get an add-friend button, whose click
 * action is set from outside through the public field. refreshItem fills a list row with a 1-based
 * rank from its position. refreshSelfInfo fills the player's own row with a given rank, or hides
 * it. Both use bind for the shared columns.
 */
package com.talvavia.snake.online.main.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.module.login.LoginHelper;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.online.main.game.OSnakeInfo;

/**
 * One row of the free-mode result: rank, name, length and kills; other players have an add
 * friend button (its action is set by OGameOverView).
 */
public class OGamerOverItem extends LinearLayout {
    private TextView rankTv;
    private TextView nameTv;
    private TextView lengthTv;
    private TextView killTv;
    /**
     * Public so the result screen can attach the friend request action.
     */
    public TextView addFriendIv;

    public OGamerOverItem(Context context) {
        this(context, null);
    }

    public OGamerOverItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.online_gamer_over_item, this);
        rankTv = (TextView) findViewById(R.id.over_item_rank_tv);
        nameTv = (TextView) findViewById(R.id.over_item_name_tv);
        lengthTv = (TextView) findViewById(R.id.over_item_length_tv);
        killTv = (TextView) findViewById(R.id.over_item_kill_tv);
        addFriendIv = (TextView) findViewById(R.id.over_item_add_friend_tv);
    }

    /**
     * adding: a friend request to this player was already sent.
     */
    public void refreshItem(OSnakeInfo snakeInfo, int position, boolean adding) {
        // The position starts at zero, so position 0 is shown as rank 1.
        bind(snakeInfo, position + 1);
        boolean self = LoginHelper.getUid().equals(snakeInfo.uid);
        // INVISIBLE, not GONE, so the player's own row keeps the button's space and the columns
        // stay aligned with the other rows.
        addFriendIv.setVisibility(self ? INVISIBLE : VISIBLE);
        // Once a request has been sent, the button is disabled and its text changes, so it cannot
        // be sent twice.
        addFriendIv.setEnabled(!adding);
        addFriendIv.setText(adding ? R.string.online_friend_sent : R.string.online_friend_add);
    }

    public void refreshSelfInfo(OSnakeInfo snakeSelf, int rank) {
        // The own-row button is always removed, including when the whole row is then hidden.
        addFriendIv.setVisibility(GONE);
        // A null snake hides the whole row instead of showing empty fields.
        if (snakeSelf == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        bind(snakeSelf, rank);
    }

    private void bind(OSnakeInfo snakeInfo, int rank) {
        rankTv.setText(String.valueOf(rank));
        String name = snakeInfo.name;
        // An empty snake name falls back to the nickname cached locally for that uid.
        if (TextUtils.isEmpty(name)) {
            name = UserManager.getInstance().getLocalUser(snakeInfo.uid).nickname;
        }
        nameTv.setText(name);
        lengthTv.setText(String.valueOf(snakeInfo.length));
        killTv.setText(String.valueOf(snakeInfo.killNum));
    }
}
