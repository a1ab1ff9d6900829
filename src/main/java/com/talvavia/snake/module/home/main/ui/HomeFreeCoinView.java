/*
 * Coin button that plays a frame animation together with a light sweep. Playback has two gates:
 * rewardEnabled, fixed at construction from the app's package name, and the user's
 * wechat_reward_state, which must be 0. Becoming visible tries to play, and pauseAnim stops both
 * animations.
 */
package com.talvavia.snake.module.home.main.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvavia.snake.R;
import com.talvavia.snake.lib.util.common.AppVersion;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.module.qualifying.LightMoveView;

/**
 * Description : 首页，免费领取金币按钮
 */
public class HomeFreeCoinView extends LinearLayout {

    private ImageView coinImage;
    private AnimationDrawable coinAnim;
    private LightMoveView lightMoveView;
    private Context context;
    private boolean rewardEnabled = true;

    public HomeFreeCoinView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public HomeFreeCoinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public void initView() {
        LayoutInflater.from(context).inflate(R.layout.follow_wx_button, this);
        coinImage = (ImageView) findViewById(R.id.home_free_img);
        lightMoveView = (LightMoveView) findViewById(R.id.light_move_view);

        coinImage.setImageResource(R.drawable.home_coin_anim);
        // The cast needs home_coin_anim to be an animation-list drawable; any other drawable type
        // throws ClassCastException here.
        coinAnim = (AnimationDrawable) coinImage.getDrawable();

        updateRewardFlag();
    }

    public void tryPlayAnim() {
        // Disabled builds never animate, and any reward state other than 0 also leaves the button
        // still.
        if (!rewardEnabled) return;

        int rewardState = UserManager.getUserInfo().wechat_reward_state;
        if (rewardState == 0) {
            playAnim();
        }
    }

    public void pauseAnim() {
        stopAnim();
    }

    public void playAnim() {
        // Stopping first makes start rewind to the first frame, since AnimationDrawable.start does
        // nothing while already running.
        if (coinAnim != null) {
            coinAnim.stop();
            coinAnim.start();
        }
        if (lightMoveView != null) {
            lightMoveView.startAnim();
        }
    }

    private void stopAnim() {
        if (coinAnim != null) {
            coinAnim.stop();
        }
        if (lightMoveView != null) {
            lightMoveView.stopAnim();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Fires for visibility changes of this view or an ancestor. Only VISIBLE acts, so hiding
        // leaves a running animation going until pauseAnim is called.
        if (visibility == View.VISIBLE) {
            tryPlayAnim();
        }
    }

    public boolean isRewardEnabled() {
        return rewardEnabled;
    }

    private void updateRewardFlag() {
        String packageName = AppVersion.getPackageName();
        // Rewards are off for exactly seven package names, matched in full; every other package,
        // including the base one, keeps them on.
        if (packageName.equals("com.talvavia.snake.aligames")
                || packageName.equals("com.talvavia.snake.baidu")
                || packageName.equals("com.talvavia.snake.nearme.gamecenter")
                || packageName.equals("com.talvavia.snake.vivo")
                || packageName.equals("com.talvavia.snake.mz")
                || packageName.equals("com.talvavia.snake.new.mi")
                || packageName.equals("com.talvavia.snake.jinli")
                ) {
            rewardEnabled = false;
        } else {
            rewardEnabled = true;
        }
    }
}
