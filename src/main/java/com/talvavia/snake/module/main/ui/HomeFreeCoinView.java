/*
 * Coin button whose frame animation and moving light play together, but only when the app package
 * allows it and the user's wechat_reward_state is 0. checkChannel runs once during inflation and
 * turns coinEnabled off for a fixed set of package names. Becoming VISIBLE triggers
 * playAnimationIfNeeded, while pauseAnimation stops both effects.
 */
package com.talvavia.snake.module.main.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvavia.snake.R;
import com.talvavia.snake.helper.util.VersionProvider;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.module.qualifying.LightMoveView;

public class HomeFreeCoinView extends LinearLayout {

    // 组件
    private ImageView coinIv;
    /**
     * Taken from the ImageView after the animated drawable resource is set, so it is the drawable
     * actually on screen.
     */
    private AnimationDrawable coinAnimation;
    private LightMoveView lightMoveView;
    /**
     * Defaults to true, but checkChannel overwrites it in every constructor.
     */
    private boolean coinEnabled = true;
    private Context context;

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
        coinIv = (ImageView) findViewById(R.id.home_free_img);
        lightMoveView = (LightMoveView) findViewById(R.id.light_move_view);
        coinIv.setImageResource(R.drawable.home_coin_anim);
        coinAnimation = (AnimationDrawable) coinIv.getDrawable();
        checkChannel();
    }

    public void playAnimationIfNeeded() {
        // Both conditions must hold; a disabled package never plays, whatever wechat_reward_state
        // is.
        if (coinEnabled && UserManager.getUserInfo().wechat_reward_state == 0) {
            playAnimation();
        }
    }

    public void pauseAnimation() {
        stopAnimation();
    }

    public void playAnimation() {
        if (coinAnimation != null) {
            // AnimationDrawable.start does nothing while the animation is already running, so
            // stopping first makes every call restart the frames.
            coinAnimation.stop();
            coinAnimation.start();
        }

        if (lightMoveView != null) {
            lightMoveView.startMove();
        }
    }

    private void stopAnimation() {
        if (coinAnimation != null) {
            coinAnimation.stop();
        }
        if (lightMoveView != null) {
            lightMoveView.stopMove();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only becoming visible starts playback; hiding does not stop it, so callers use
        // pauseAnimation for that.
        if (visibility == VISIBLE) {
            playAnimationIfNeeded();
        }
    }

    public boolean isCoinEnabled() {
        return coinEnabled;
    }

    /**
     * 某些渠道不显示动画
     */
    private void checkChannel() {
        String channelName = VersionProvider.getAppPackageName();
        // Exact string comparison against the package name; any other package, including variants
        // of these names, keeps the animation enabled.
        if (channelName.equals("com.talvavia.snake.aligames") ||
                channelName.equals("com.talvavia.snake.baidu") ||
                channelName.equals("com.talvavia.snake.nearme.gamecenter") ||
                channelName.equals("com.talvavia.snake.vivo") ||
                channelName.equals("com.talvavia.snake.mz") ||
                channelName.equals("com.talvavia.snake.new.mi") ||
                channelName.equals("com.talvavia.snake.jinli")) {
            coinEnabled = false;
        } else {
            coinEnabled = true;
        }
    }
}
