/*
 * Hosts a two-tab dialog: one tab shows the invite-coin panel and the other the follow-account
 * panel, each created once in init() and then reused. Switching tabs moves the underline, swaps
 * the single child of the content layout and calls that panel's update(), so each switch reloads
 * the panel's data. A dot on the follow tab marks an unclaimed reward for logged-in users, and the
 * panel's DotCallback hides it after a claim.
 */
package com.talvavia.snake.module.home.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.base.DialogContainerView;
import com.talvavia.snake.module.login.LoginHelper;

public class ShareDialogView extends DialogContainerView {
    private LinearLayout contentLay;

    private ImageView closeImg;

    private TextView shareCoinBt;

    private TextView followWxBt;
    private ImageView shareCoinLine;

    private ImageView followWxLine;
    private ImageView followWxDotImg;

    private ShareCoinViewNew shareCoinView;
    private FollowWXView followWxView;

    public ShareDialogView(Context context) {
        super(context);
        init();
    }

    public ShareDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both panels are built here, so a tab switch reuses the same instance and keeps whatever was
     * typed in the code field.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.share_dialog_view, this);

        shareCoinBt = (TextView) findViewById(R.id.share_dialog_title_tx);
        followWxBt = (TextView) findViewById(R.id.share_dialog_follow_wx_tx);
        followWxDotImg = (ImageView) findViewById(R.id.share_dialog_follow_wx_dot);

        shareCoinLine = (ImageView) findViewById(R.id.share_dialog_share_line);
        followWxLine = (ImageView) findViewById(R.id.share_dialog_follow_line);
        contentLay = (LinearLayout) findViewById(R.id.share_dialog_content_lay);

        closeImg = (ImageView) findViewById(R.id.share_dialog_close_bt);

        shareCoinView = new ShareCoinViewNew(getContext());
        followWxView = new FollowWXView(getContext());

        closeImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        shareCoinBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareCoinView();
            }
        });

        followWxBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showFollowWxView();

            }
        });

    }

    /**
     * Called to refresh the dialog: it always opens on the invite tab and recomputes the dot.
     */
    public void update() {
        showShareCoinView();
        udpateDot();
    }

    public void udpateDot() {
        //必须为登录用户
        if (LoginHelper.getLoginUser().wechat_reward_state == 0 && !LoginHelper.isVisitor()) {
            followWxDotImg.setVisibility(VISIBLE);
        } else {
            followWxDotImg.setVisibility(INVISIBLE);
        }
    }

    private void showShareCoinView() {
        shareCoinLine.setVisibility(VISIBLE);
        followWxLine.setVisibility(INVISIBLE);

        // removeAllViews() runs first so the content layout holds only the chosen panel, because
        // adding a view that still has a parent throws.
        contentLay.removeAllViews();
        contentLay.addView(shareCoinView);
        shareCoinView.update();
    }

    private void showFollowWxView() {
        shareCoinLine.setVisibility(INVISIBLE);
        followWxLine.setVisibility(VISIBLE);

        contentLay.removeAllViews();
        contentLay.addView(followWxView);
        followWxView.update();
        // The callback is set after update() and replaced on each switch; it only fires after a
        // successful claim, which then hides the tab dot.
        followWxView.setDotCallback(new FollowWXView.DotCallback() {
            @Override
            public void onChange(boolean isShow) {
                followWxDotImg.setVisibility(isShow ? VISIBLE : INVISIBLE);

            }
        });
    }
}
