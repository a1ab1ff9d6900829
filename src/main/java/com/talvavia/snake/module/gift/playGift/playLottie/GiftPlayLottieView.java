/*
 * Plays a gift whose animation is a Lottie composition already held in animRes. loadAnim checks
 * the composition, picks a scale rule from the gift's number-animation config and posts a
 * LottieStartTask. That task attaches the composition, sizes and scales the view, then reports
 * success to the caller's listener. onPlayReady plays it once at the configured speed, and a
 * listener created for each play turns end or cancel into onPlayEnd; reset drops a start task
 * still waiting in the queue.
 */
package com.talvavia.snake.module.gift.playGift.playLottie;

import android.animation.Animator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.talvavia.snake.R;
import com.talvavia.snake.config.gift.GiftNumberAnimConfig;
import com.talvavia.snake.module.net.callback.ActionCallbacks;
import com.talvavia.snake.module.gift.playGift.GiftPlayBaseView;
import com.talvavia.snake.module.gift.playGift.task.GiftPlayTask;

public class GiftPlayLottieView extends GiftPlayBaseView {

    LottieAnimationView animationView;
    Animator.AnimatorListener endListener;
    int lottieWidth;
    int lottieHeight;
    /**
     * Pending start task, kept so reset can cancel it and remove it from the queue.
     */
    LottieStartTask playTask;

    public GiftPlayLottieView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        playDirect();
    }

    private void playDirect() {
        inflate(getContext(), R.layout.send_gift_play_lottie, this);
        animationView = (LottieAnimationView) findViewById(R.id.lottie_animation_view);
        animationView.useExperimentalHardwareAcceleration();
    }

    //加载动画资源
    @Override
    protected void loadAnim(@NonNull ActionCallbacks.ActionListener callback) {
        if (animRes == null || animRes.lottieComposition == null) {
            Log.e("giftplay", "loadAnimResToMemory lottie 动画资源无效");
            onPlayFail();
            return;
        }

        // Rule 4 applies when the gift has no number-animation config.
        int scaleType;
        //默认缩放规则
        GiftNumberAnimConfig config = giftInfo.getNumberAnimConfig();
        if (config != null) {
            scaleType = config.lottieScaleType;
        } else {
            scaleType = 4;
        }
        // The view is first sized to the full screen; applyScale later replaces this with the
        // composition's own size.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) animationView.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight;
        animationView.setLayoutParams(layoutParams);
        requestLayout();

        // Attaching and scaling happen in a posted task that runs from the view's message queue
        // after this call returns; the task keeps the listener and the chosen rule.
        playTask = new LottieStartTask(callback, scaleType);
        post(playTask);
    }

    private void applySpeed() {
        GiftNumberAnimConfig config = giftInfo.getNumberAnimConfig();
        if (config != null) {
            //速度
            animationView.setSpeed(config.lottieAnimSpeed);
        } else {
            animationView.setSpeed(1.0f);
        }
    }

    private void applyScale(LottieComposition composition, int scaleType) {
        // After setComposition the drawable reports the composition's intrinsic size, which
        // becomes the view's layout size.
        lottieWidth = animationView.getDrawable().getIntrinsicWidth();
        lottieHeight = animationView.getDrawable().getIntrinsicHeight();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) animationView.getLayoutParams();
        layoutParams.width = lottieWidth;
        layoutParams.height = lottieHeight;
        animationView.setLayoutParams(layoutParams);
        // 缩放
        float scale;
        // Rule 1 fits the height, 2 fits the width, 3 takes the smaller ratio so the whole frame
        // fits, 4 takes the larger so the frame covers the screen, and any other value leaves the
        // scale at 1. For a 1080 by 1920 screen and a 540 by 1280 composition, the ratios are 1.5
        // for height and 2.0 for width, so rule 3 gives 1.5 and rule 4 gives 2.0.
        switch (scaleType) {
            case 1:
                scale = ((float) screenHeight) / ((float) lottieHeight);
                break;
            case 2:
                scale = ((float) screenWidth) / ((float) lottieWidth);
                break;
            case 3:
                float sy = ((float) screenHeight) / ((float) lottieHeight);
                float sx = ((float) screenWidth) / ((float) lottieWidth);
                scale = Math.min(sy, sx);
                break;
            case 4:
                sy = ((float) screenHeight) / ((float) lottieHeight);
                sx = ((float) screenWidth) / ((float) lottieWidth);
                scale = Math.max(sy, sx);
                break;
            default:
                scale = 1.0f;
        }
        // Lottie's own scale is held at 1, so the size is driven only by the view's scaleX and
        // scaleY.
        animationView.setScale(1.0f);
        animationView.setScaleX(scale);
        animationView.setScaleY(scale);
    }

    @Override
    protected void onPlayReady() {
        // The old listener is removed before cancelling, so cancelling a previous run does not
        // fire onPlayEnd for it.
        if (endListener != null) {
            animationView.removeAnimatorListener(endListener);
            animationView.cancelAnimation();
        }
        animationView.setVisibility(VISIBLE);
        endListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                onPlayEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                onPlayEnd();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
        animationView.addAnimatorListener(endListener);
        // Looping is off so the end callback fires once per play, and progress is reset to the
        // first frame before starting.
        animationView.loop(false);
        applySpeed();
        animationView.setProgress(0f);
        animationView.playAnimation();
    }

    @Override
    protected void onPlayEnd() {
        super.onPlayEnd();
        animationView.setVisibility(INVISIBLE);
    }

    @Override
    protected void release() {
        super.release();
        // Detaching the listener stops a later end or cancel from calling onPlayEnd after release.
        if (endListener != null) {
            animationView.removeAnimatorListener(endListener);
            endListener = null;
        }
        animationView.setVisibility(INVISIBLE);
    }

    @Override
    protected void reset() {
        super.reset();
        // Removing the task from the queue stops a start task that has not run yet.
        if (playTask != null) {
            playTask.setCancelled(true);
            removeCallbacks(playTask);
        }
        playTask = null;
    }

    class LottieStartTask extends GiftPlayTask {
        int scaleType;
        ActionCallbacks.ActionListener callback;

        public LottieStartTask(ActionCallbacks.ActionListener action, int scaleType) {
            this.callback = action;
            this.scaleType = scaleType;
        }

        @Override
        public void execute() {
            // animRes is read again when the task runs, after loadAnim has returned; a missing
            // composition reports onFail(null).
            if (animRes == null || animRes.lottieComposition == null) {
                callback.onFail(null);
                return;
            }

            animationView.setComposition(animRes.lottieComposition);
            applyScale(animRes.lottieComposition, scaleType);

            callback.onSuccess(null, null);
        }
    }
}
