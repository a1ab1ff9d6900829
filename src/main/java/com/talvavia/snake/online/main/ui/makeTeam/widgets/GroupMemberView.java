/*
 * Shows one party slot with an avatar, a nickname and a delete button. bindMember stores the user
 * id, clears any cached UserInfo, and either shows an empty placeholder or starts a lookup that
 * UserInfoRetryCallback retries on failure. Lookup results are applied only if they still match
 * the currently bound id, so a late reply for a slot that was rebound is dropped. Tapping the
 * delete button passes the id to the listener, and tapping the slot starts a new lookup when no
 * info is cached and none is in flight.
 */
package com.talvavia.snake.online.main.ui.makeTeam.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.helper.style.ViewStyleHelper;
import com.talvavia.snake.helper.text.StringUtil;
import com.talvavia.snake.module.game.util.DimenUtil;
import com.talvavia.snake.lib.widget.HeadIconView;
import com.talvavia.snake.helper.ui.SingleClickListener;
import com.talvavia.snake.model.entity.UserInfo;
import com.talvavia.snake.model.manager.UserInfoManager;
import com.talvavia.snake.module.net.callback.user.UserInfoCallback;
import com.talvavia.snake.online.main.team.TeamMode;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Party成员View
 */
public class GroupMemberView extends RelativeLayout {
    OnMemberClickListener listener;

    private HeadIconView headIcon;    // 头像图片
    private TextView nicknameText;        // 昵称文本
    private ImageView deleteButton;  // 移除按钮
    private String userId;
    private UserInfo userInfo;
    /**
     * True from the start of a lookup until its success or final failure arrives; it keeps a tap
     * from starting a second lookup.
     */
    private boolean loading;


    public GroupMemberView(Context context) {
        this(context, null);
    }

    public GroupMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.online_group_member_view, this);
        headIcon = (HeadIconView) this.findViewById(R.id.head_icon_view);
        nicknameText = (TextView) this.findViewById(R.id.group_nickname_tx);
        deleteButton = (ImageView) this.findViewById(R.id.delete_iv);

        deleteButton.setOnClickListener(clickListener);
        setOnClickListener(clickListener);

        ViewStyleHelper.getInstance().applyStyle(this);
    }

    public interface OnMemberClickListener {
        void onMemberClick(View itemView, String userId);
    }

    public void setOnMemberClickListener(OnMemberClickListener listener) {
        this.listener = listener;
    }

    SingleClickListener clickListener = new SingleClickListener() {
        @Override
        public void onClickView(View v) {
            // The delete button reports the bound id, which is null for an empty slot.
            if (v == deleteButton) {
                if (listener != null) {
                    listener.onMemberClick(v, userId);
                }
            } else if (v == GroupMemberView.this) {
                // This is how a slot that fell back to the default head after failed retries can
                // be loaded again by tapping it.
                if (!TextUtils.isEmpty(userId) && userInfo == null && !loading) {
                    loadUserInfo(userId);
                }
            }
        }
    };


    public void bindMember(String userId, boolean showDelete) {
        this.userId = userId;
        // Clearing the cached info makes the tap check and the stale-reply checks work against the
        // new id.
        this.userInfo = null;

        if (TextUtils.isEmpty(userId)) {
            showEmptySlot();
        } else {
            loadUserInfo(userId);
        }

        // INVISIBLE rather than GONE keeps the button's space, and disabling it stops clicks on a
        // hidden button.
        deleteButton.setVisibility(showDelete ? VISIBLE : INVISIBLE);
        deleteButton.setEnabled(showDelete ? true : false);
        adjustLayoutSize();
    }

    private void loadUserInfo(final String uid) {
        loading = true;
        requestUserInfo(uid, new UserInfoCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                loading = false;
                // The reply's own uid is compared with the field, so info for a user no longer
                // bound here is not shown.
                boolean idSame = StringUtil.isEqual(userInfo.uid, userId);
                if (idSame) {
                    GroupMemberView.this.userInfo = userInfo;
                    setUserInfoSuccess(userInfo);
                }
            }

            @Override
            public void onFail(String msg) {
                loading = false;
                boolean idSame = StringUtil.isEqual(uid, userId);
                if (idSame) {
                    showDefaultHead();
                }
            }
        });
    }

    // 失败时延迟重试, 最多请求 3 次
    private void requestUserInfo(final String uid, final UserInfoCallback callback) {
        // Each failure decrements the counter. After the first it is 2 and after the second it is
        // 1, and both are retried; after the third it is 0 and onFail reaches the callback, so at
        // most three requests go out.
        final AtomicInteger retriesLeft = new AtomicInteger(3);
        UserInfoManager.getInstance().getUserInfo(uid, new UserInfoRetryCallback(this, callback, retriesLeft, uid));
    }

    /**
     * The empty slot uses the match placeholder image, while showDefaultHead uses the default head
     * image for a bound user whose info failed to load.
     */
    private void showEmptySlot() {
        nicknameText.setText("");
        headIcon.clear();
        headIcon.setBorderVisible(true);
        headIcon.setDefaultHead(R.drawable.match_head_default);
    }

    private void showDefaultHead() {
        headIcon.clear();
        headIcon.setBorderVisible(true);
        nicknameText.setText("");
        headIcon.setDefaultHead(R.drawable.default_head_icon);
    }

    private void setUserInfoSuccess(UserInfo userInfo) {
        headIcon.setBorderVisible(true);
        headIcon.setUserInfo(userInfo);
        nicknameText.setText(userInfo.nickname);
    }


    private void adjustLayoutSize() {
        LayoutParams lp = (LayoutParams) deleteButton.getLayoutParams();

        // Small layouts use a 24 dp button with 10 dip text, others a 28 dp button with 12 dip
        // text; the minimum text height matches the text size in dp.
        if (TeamMode.isSmallLayout()) {
            lp.width = DimenUtil.dp2px(24);
            lp.height = DimenUtil.dp2px(24);

            // 文字
            nicknameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            nicknameText.setMinHeight(DimenUtil.dp2px(10));
        } else {
            lp.width = DimenUtil.dp2px(28);
            lp.height = DimenUtil.dp2px(28);

            // 文字
            nicknameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            nicknameText.setMinHeight(DimenUtil.dp2px(12));
        }

        // Setting the params back is what makes the changed width and height take effect.
        deleteButton.setLayoutParams(lp);
    }
}
