/*
 * Right-hand action panel of the user detail page. Its content depends on whose profile is shown:
 * the user's own profile gets an edit entry (with a red dot if gender is unset), while other users
 * get follow, chat, gift and more buttons. One shared ClickListener sends each button to the
 * presenter set by setPresenter, which must be set before any click. The more button opens a
 * lazily built popup that adds the user to, or removes them from, the block list.
 */
package com.talvavia.snake.module.home.user.detail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.entity.UserScoreInfo;
import com.talvavia.snake.helper.dialog.ConfirmCallback;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.helper.click.ClickListener;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.module.game.util.DensityUtil;
import com.talvavia.snake.module.home.friend.FriendManager;

public class UserRightPenalView extends FrameLayout {
    private TextView editSelfInfo;
    private LinearLayout otherLayout;
    private TextView chatWith;
    private ImageView redDot;
    private TextView friendStatus;
    private ImageView moreButton;
    private TextView sendGift;


    /**
     * The popup and its single image view are created on the first showMoreMenu call and reused
     * afterwards.
     */
    ImageView menuImage;
    PopupWindow popupMenu;


    private UserDetailContract.UserDetailPresenterContract presenter;
    private UserScoreInfo scoreInfo;

    public UserRightPenalView(Context context) {
        super(context);
        initView();
    }

    public UserRightPenalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.user_detail_right_penal_view, this);
        editSelfInfo = (TextView) findViewById(R.id.edit_self_info);
        otherLayout = (LinearLayout) findViewById(R.id.other_lay);
        friendStatus = (TextView) findViewById(R.id.friend_status);
        chatWith = (TextView) findViewById(R.id.chat_with);
        moreButton = (ImageView) findViewById(R.id.user_more);
        sendGift = (TextView) findViewById(R.id.send_gift);
        redDot = (ImageView) findViewById(R.id.red_dot);

        // clickListener is a field initializer, so it is already set when initView runs from the
        // constructor.
        editSelfInfo.setOnClickListener(clickListener);
        friendStatus.setOnClickListener(clickListener);
        chatWith.setOnClickListener(clickListener);
        moreButton.setOnClickListener(clickListener);
        sendGift.setOnClickListener(clickListener);
    }


    public void setPresenter(UserDetailContract.UserDetailPresenterContract presenter) {
        this.presenter = presenter;
    }

    public void bindScoreInfo(UserScoreInfo scoreInfo) {
        this.scoreInfo = scoreInfo;

        // Stores the data for the popup, which reads scoreInfo.uid later.
        boolean isSelf = scoreInfo.uid.equals(UserManager.getSelfUid());
        editSelfInfo.setVisibility(isSelf ? VISIBLE : GONE);

        UserInfo userInfo = UserManager.getUserInfo();
        // The red dot shows only on the user's own profile and only when the signed-in user's
        // gender is neither 1 nor 2, for example 0.
        boolean showRedDot = isSelf && userInfo.gender != 1 && userInfo.gender != 2;

        redDot.setVisibility(showRedDot ? VISIBLE : GONE);

        // The follow, chat and gift row is hidden on the user's own profile and when login_type is
        // 1. The friend state is applied only when the row is visible.
        otherLayout.setVisibility(isSelf || scoreInfo.login_type == 1 ? GONE : VISIBLE);

        if (otherLayout.getVisibility() == VISIBLE) {
            updateFriendState(scoreInfo);
        }

    }


    private void updateFriendState(UserScoreInfo scoreInfo) {
        applyFriendState(scoreInfo.friend_state);
    }

    /**
     * 更新关注状态
     */
    private void applyFriendState(int state) {

        // 0 shows mutual follow and 1 shows already following, both in grey. Any other value,
        // including negative or unknown states, shows the red "+关注" follow button.
        switch (state) {
            case 0:
                friendStatus.setText("互相关注");
                friendStatus.setTextColor(Color.parseColor("#999999"));
                friendStatus.setBackgroundResource(R.drawable.sel_ebecf4_corners25);
                break;
            case 1:
                friendStatus.setText("已关注");
                friendStatus.setTextColor(Color.parseColor("#999999"));
                friendStatus.setBackgroundResource(R.drawable.sel_ebecf4_corners25);
                break;
            default:
                friendStatus.setText("+关注");
                friendStatus.setTextColor(Color.parseColor("#ffffff"));
                friendStatus.setBackgroundResource(R.drawable.sel_ff5758_corners25);
                break;
        }

    }

    ClickListener clickListener = new ClickListener() {
        @Override
        public void onClickView(View v) {
            // Views are matched by identity, so the single listener serves all five buttons, and a
            // click on any other view is ignored.
            if (v == friendStatus) {
                presenter.onFriendStatusClick();
            } else if (v == editSelfInfo) {
                presenter.onEditSelfInfoClick();

            } else if (v == chatWith) {
                presenter.onChatClick();
            } else if (v == moreButton) {
                showMoreMenu();
            } else if (v == sendGift) {
                presenter.onSendGiftClick();
            }

        }
    };

    private void showMoreMenu() {
        // Does nothing until bindScoreInfo has supplied a user.
        if (scoreInfo == null) return;
        if (popupMenu == null) {
            popupMenu = new PopupWindow(getContext());
            // The popup is a fixed 77dp-wide image of 29dp height. The empty ColorDrawable
            // background together with outside-touchable lets a tap outside close it.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DensityUtil.dpToPx(77.0F), DensityUtil.dpToPx(29.0F));
            menuImage = new ImageView(getContext());
            menuImage.setLayoutParams(layoutParams);
            popupMenu.setContentView(menuImage);
            popupMenu.setWidth(DensityUtil.dpToPx(77.0F));
            popupMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupMenu.setOutsideTouchable(true);
            popupMenu.setBackgroundDrawable(new ColorDrawable());

        }
        if (menuImage != null) {
            // The icon and click handler are reset on every show, because the block state may have
            // changed since the popup was built.
            if (FriendManager.getInstance().isInBlockList(scoreInfo.uid)) {
                menuImage.setImageResource(R.drawable.block_list_cancel_icon);
            } else {
                menuImage.setImageResource(R.drawable.block_list_add_icon);
            }

            menuImage.setOnClickListener(new ClickListener() {
                @Override
                public void onClickView(View v) {
                    // The block state is checked again at click time. Removal happens at once,
                    // while adding first asks for confirmation. The popup closes in both cases.
                    if (FriendManager.getInstance().isInBlockList(scoreInfo.uid)) {
                        presenter.removeFromBlockList();
                    } else {
                        confirmBlock();
                    }
                    popupMenu.dismiss();

                }
            });
        }
        popupMenu.setFocusable(true);
        // Focusable is set so the popup takes touches while open. It is anchored 5dp below the
        // other-user row.
        popupMenu.showAsDropDown(otherLayout, 0, DensityUtil.dpToPx(5.0F));
    }

    private void confirmBlock() {
        DialogUtil.showConfirmDialog(getContext(), null,
                "把对方加入黑名单后，将不能私聊，也不接受对方的组队邀请，是否确认？",
                "确定", "取消",
                new ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // Only a confirmed dialog calls addToBlockList; cancel leaves the block
                        // list unchanged.
                        presenter.addToBlockList();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

}
