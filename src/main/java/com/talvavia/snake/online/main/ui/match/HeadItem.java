/*
 * Shows one player slot in the match room. It starts hidden, and setParentWidth then sizes the
 * head, delete icon and divider so that five slots plus side margins fit the parent's width. The
 * slot becomes visible only after that sizing. updateByUid fetches the user and either fills the
 * slot or falls back to the empty placeholder. The delete icon appears only when the local user
 * owns the group and the slot shows someone else. Tapping it sends a kick request and records the
 * kicked uid in the shared GameStatus.groupInfo.
 */
package com.talvavia.snake.online.main.ui.match;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.helper.imageloader.ImageLoaderUtil;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.login.LoginHelper;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.module.net.callback.user.UserInfoCallback;
import com.talvavia.snake.online.main.GameStatus;
import com.talvavia.snake.online.main.controller.GameConnect;
import com.talvavia.snake.module.game.util.ScreenUtil;
import com.talvavia.snake.online.net.tcp.base.WriteCallback;

public class HeadItem extends LinearLayout {

    private static final String TAG = HeadItem.class.getSimpleName();

    private static final int MAX_HEAD_WIDTH = ScreenUtil.dip2px(66);//预设图像尺寸
    private static final int MIN_DIVIDER = ScreenUtil.dip2px(2);//预设间隔

    private static final int LEFT_MARGIN = ScreenUtil.dip2px(15);//与左边的间隔
    private static final int RIGHT_MARGIN = LEFT_MARGIN;//与右边的间隔

    /**
     * This is the extra touch area added to the delete icon's box, which is taken up by its left
     * and bottom padding.
     */
    private static final int DELETE_ICON_WIDTH_EXTRA = ScreenUtil.dip2px(10);
    private static final int DELETE_ICON_WIDTH = ScreenUtil.dip2px(9);//小图片增加的尺寸

    /**
     * MAX_WIDTH is the row width at which heads reach full size: 15+15 dp of margins, 5×66 dp of
     * heads, 4×2 dp of dividers and 5×9 dp of icon room, about 413 dp, subject to per-constant
     * pixel rounding.
     */
    private static final int MAX_WIDTH = LEFT_MARGIN + RIGHT_MARGIN + MAX_HEAD_WIDTH * 5 +
            MIN_DIVIDER * 4 + DELETE_ICON_WIDTH * 5;//空间可用的最大宽度

    private ImageView headIconDefault;//默认头像
    private ImageView headIcon;//头像控件
    private ImageView deleteIv;//删除图标
    private TextView dividerTv;
    private TextView nickTx;

    public HeadItem(Context context) {
        super(context);
        init();
    }

    public HeadItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.online_match_user_view,this);
        headIconDefault = (ImageView)findViewById(R.id.group_head_icon_default);
        headIcon = (ImageView)findViewById(R.id.group_head_icon);
        deleteIv = (ImageView)findViewById(R.id.delete_iv);
        dividerTv = (TextView)findViewById(R.id.divider_tv);
        nickTx = (TextView)findViewById(R.id.group_head_item_nick);

        deleteIv.setVisibility(INVISIBLE);
        setVisibility(GONE);
    }

    public void setParentWidth(int width) {
        // With at least MAX_WIDTH available, heads stay at their full size and all leftover width
        // goes into the dividers.
        if (width >= MAX_WIDTH) {//空间足，按照最大的计算
            //头像
            RelativeLayout.LayoutParams headParams = new RelativeLayout.LayoutParams(MAX_HEAD_WIDTH, MAX_HEAD_WIDTH);
            // The right and top margins leave room for the delete icon, which overhangs the head's
            // top-right corner.
            headParams.rightMargin = DELETE_ICON_WIDTH;
            headParams.topMargin = DELETE_ICON_WIDTH;
            headIconDefault.setLayoutParams(headParams);

            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(MAX_HEAD_WIDTH, MAX_HEAD_WIDTH);
            params2.rightMargin = DELETE_ICON_WIDTH;
            params2.topMargin = DELETE_ICON_WIDTH;
            headIcon.setLayoutParams(params2);

            //删除图标
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DELETE_ICON_WIDTH * 2 + DELETE_ICON_WIDTH_EXTRA, DELETE_ICON_WIDTH * 2 + DELETE_ICON_WIDTH_EXTRA);
            layoutParams.leftMargin = MAX_HEAD_WIDTH - DELETE_ICON_WIDTH - DELETE_ICON_WIDTH_EXTRA;
            deleteIv.setLayoutParams(layoutParams);
            // Padding of 10 dp on the left and bottom leaves an 18 dp drawing area at the box's
            // top-right, while the whole 28 dp box stays tappable.
            deleteIv.setPadding(DELETE_ICON_WIDTH_EXTRA, 0, 0, DELETE_ICON_WIDTH_EXTRA);

            // The width left after margins, heads and icon room is split across the four gaps. At
            // exactly MAX_WIDTH, each gap comes back to about MIN_DIVIDER.
            int dividerLength = (width - LEFT_MARGIN - RIGHT_MARGIN - MAX_HEAD_WIDTH * 5 - DELETE_ICON_WIDTH * 5) / 4;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dividerLength, dividerLength);
            params.addRule(RelativeLayout.RIGHT_OF,R.id.delete_iv);
            dividerTv.setLayoutParams(params);
        } else {
            //头像
            int headWidth = (width - LEFT_MARGIN - RIGHT_MARGIN - MIN_DIVIDER * 4 - DELETE_ICON_WIDTH * 5) / 5;
            RelativeLayout.LayoutParams headParams = new RelativeLayout.LayoutParams(headWidth, headWidth);
            headParams.rightMargin = DELETE_ICON_WIDTH;
            headParams.topMargin = DELETE_ICON_WIDTH;
            headParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            headIconDefault.setLayoutParams(headParams);

            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(headWidth, headWidth);
            params2.rightMargin = DELETE_ICON_WIDTH;
            params2.topMargin = DELETE_ICON_WIDTH;
            params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            headIcon.setLayoutParams(params2);

            //删除图标
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DELETE_ICON_WIDTH * 2 + DELETE_ICON_WIDTH_EXTRA, DELETE_ICON_WIDTH * 2 + DELETE_ICON_WIDTH_EXTRA);
            layoutParams.leftMargin = headWidth - DELETE_ICON_WIDTH - DELETE_ICON_WIDTH_EXTRA;
            deleteIv.setLayoutParams(layoutParams);
            deleteIv.setPadding(DELETE_ICON_WIDTH_EXTRA, 0, 0, DELETE_ICON_WIDTH_EXTRA);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MIN_DIVIDER, MIN_DIVIDER);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.delete_iv);
            dividerTv.setLayoutParams(params);
        }
        // The slot is made visible only once its children have their final sizes.
        setVisibility(VISIBLE);
    }

    /**
     * 根据uid获取用户信息并刷新显示
     */
    public void updateByUid(final String uid) {
        UserManager.getInstance().getUserInfo(uid, new UserInfoCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                update(userInfo);
            }

            @Override
            public void onFail(String errorMsg) {
                // When the lookup fails, the slot shows the empty placeholder rather than leaving
                // the previous user's data in place.
                showDefault();
            }
        });
    }

    private void update(final UserInfo userInfo) {
        // Only the group owner may remove players, and nobody may remove themselves, so the delete
        // icon needs both checks.
        boolean needRoom = LoginHelper.getUid().equals(GameStatus.groupInfo.group_owner);//房主
        boolean sameUid = LoginHelper.getUid().equals(userInfo.uid);
        final boolean sholdShowDelete = needRoom && !sameUid;
        //图片
        headIconDefault.setVisibility(INVISIBLE);
        headIcon.setVisibility(VISIBLE);
        // The real avatar view replaces the placeholder before the image has loaded.
        ImageLoaderUtil.loadHeadImage(userInfo.avatar,4,headIcon);
        //名字
        nickTx.setText(userInfo.nickname);
        //删除
        deleteIv.setVisibility(sholdShowDelete?VISIBLE:INVISIBLE);
        deleteIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //请求踢掉此人
                GameConnect.getInstance().ms_kickUser(GameStatus.groupInfo.group_id, userInfo.uid, new WriteCallback() {
                    @Override
                    public void onWriteSuccess() {
                        // The kicked uid is recorded as soon as the request is written, before any
                        // server reply arrives.
                        GameStatus.groupInfo.kickUid = userInfo.uid;
                    }

                    @Override
                    public void onWriteFailed() {
                        ToastUtil.show("请求失败");
                    }
                });
            }
        });
    }

    /**
     * 显示空头像
     */
    public void showDefault() {
        nickTx.setText("");
        deleteIv.setVisibility(INVISIBLE);
        headIconDefault.setVisibility(VISIBLE);
        // Clearing the drawable stops a previous user's avatar from lingering. headIcon keeps
        // whatever visibility it had before.
        headIcon.setImageDrawable(null);
    }
}
