/*
 * Shows one member slot of a group: a head icon, a nickname and a delete button. bind fills or
 * clears the slot and sizes the delete button and nickname text for the current match mode. A
 * delete tap goes to the registered listener together with the user last bound.
 */
package com.talvavia.snake.online.main.ui.match.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.helper.click.ClickListener;
import com.talvavia.snake.module.game.util.ScreenUtil;
import com.talvavia.snake.online.main.OnlineMatchHelper;
import com.talvavia.snake.widget.HeadIconView;

/**
 * 单个成员view
 * 负责单个成员的展示
 */

public class GroupMemberView extends RelativeLayout {
    private HeadIconView headIconView;
    private TextView nicknameTv;
    private ImageView deleteIv;

    /**
     * Last bound user, null for an empty slot; it is passed to the listener on delete.
     */
    private UserInfo userInfo;

    public GroupMemberView(Context context) {
        this(context, null);
    }

    public GroupMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            switch (v.getId()) {
                case R.id.delete_iv:
                    // Without a listener the tap is ignored. Empty slots hide the button, and an
                    // invisible view gets no taps, so delete taps come from bound users.
                    if (listener != null) {
                        listener.onDeleteClick(v, userInfo);
                    }
                    break;
            }
        }
    };

    OnMemberDeleteListener listener;

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.online_group_member_view, this);
        headIconView = findViewById(R.id.head_icon_view);
        nicknameTv = findViewById(R.id.group_nickname_tx);
        deleteIv = findViewById(R.id.delete_iv);

        deleteIv.setOnClickListener(clickListener);
    }

    public void setOnMemberClickListener(OnMemberDeleteListener l) {
        this.listener = l;
    }

    public void bind(final UserInfo userInfo, boolean showDelete) {
        this.userInfo = userInfo;
        // A null user turns the slot into a placeholder with the default head background and no
        // delete button, whatever showDelete says.
        if (userInfo == null) {
            nicknameTv.setText("");
            deleteIv.setVisibility(INVISIBLE);
            headIconView.setDefaultBg(R.drawable.match_head_default);
        } else {
            headIconView.setVisibility(VISIBLE);
            headIconView.showHead(userInfo);
            nicknameTv.setText(userInfo.nickname);
            deleteIv.setVisibility(showDelete ? VISIBLE : INVISIBLE);
        }

        // Sizes are reapplied on every bind, so rebinding after a mode switch picks up the new
        // look: a 24 dp button and 10 dp text with a match mode active, 28 dp and 12 dp otherwise.
        RelativeLayout.LayoutParams params = (LayoutParams) deleteIv.getLayoutParams();
        if (OnlineMatchHelper.MatchModeState.isActive()) {
            params.width = ScreenUtil.dpToPx(24.0F);
            params.height = ScreenUtil.dpToPx(24.0F);
            nicknameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        } else {
            params.width = ScreenUtil.dpToPx(28.0F);
            params.height = ScreenUtil.dpToPx(28.0F);
            nicknameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        }
        deleteIv.setLayoutParams(params);
    }


    public interface OnMemberDeleteListener {
        void onDeleteClick(View v, UserInfo userInfo);
    }
}
