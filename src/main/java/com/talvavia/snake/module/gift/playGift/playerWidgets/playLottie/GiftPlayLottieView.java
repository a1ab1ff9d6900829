/*
 * Plays a Lottie composition carried by the gift data, in three stages on the UI thread.
 * startPlay() first sizes the Lottie view to the full screen. A posted step then sets the
 * composition, resizes the view to the drawable's intrinsic size and scales it by the data's scale
 * type. A second posted step starts non-looping playback from progress 0 at the data's speed. The
 * current animator listener is kept in a field so that a restart or release can detach it before
 * cancelling. An end or cancel reports a finish and then hides the view.
 */
package com.talvavia.snake.module.gift.playGift.playerWidgets.playLottie;

import android.animation.Animator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;

import com.talvavia.snake.R;
import com.talvavia.snake.lib.widget.lottie.LottieBaseView;
import com.talvavia.snake.module.gift.playGift.data.model.GiftPlayLottieData;
import com.talvavia.snake.module.gift.playGift.playerWidgets.GiftPlayBaseView;

/**
 * Lottie 礼物播放视图
 */

public class GiftPlayLottieView extends GiftPlayBaseView<GiftPlayLottieData> {

    LottieBaseView lottieView;

    int animWidth;
    int animHeight;

    Animator.AnimatorListener animatorListener;

    public GiftPlayLottieView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadAudio();
    }

    private void loadAudio() {
        inflate(getContext(), R.layout.send_gift_play_lottie, this);
        lottieView = (LottieBaseView) findViewById(R.id.lottie_animation_view);
        lottieView.init();
    }

    @Override
    protected void startPlay() {
        if (playData == null) {
            notifyPlayFailed();
            return;
        }

        prepareLayout();
    }

    private void prepareLayout() {
        LayoutParams params = (LayoutParams) lottieView.getLayoutParams();
        params.width = screenWidth;
        params.height = screenHeight;
        lottieView.setLayoutParams(params);

        // The composition is loaded on a later pass of the message queue, after the full-screen
        // layout params are set.
        post(new Runnable() {
            @Override
            public void run() {
                loadComposition();
            }
        });
    }

    private void loadComposition() {
        // The data is checked again because reset() or release() may have cleared it between the
        // post and this run.
        if (playData == null) {
            notifyPlayFailed();
            return;
        }

        int scaleType = playData.getScaleType();

        // 设置动画
        lottieView.setComposition(playData.composition);

        setLottieScaleType(scaleType);
        post(new Runnable() {
            @Override
            public void run() {
                playAnimation();
            }
        });
    }

    private void setLottieScaleType(int scaleType) {
        // 设置大小
        animWidth = lottieView.getDrawable().getIntrinsicWidth();
        animHeight = lottieView.getDrawable().getIntrinsicHeight();

        LayoutParams layoutParams = (LayoutParams) lottieView.getLayoutParams();
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;
        lottieView.setLayoutParams(layoutParams);

        float scale = 1;

        // Example with a 1080×1920 screen and a 720×720 animation: 1 gives 1920/720 ≈ 2.67 (fit
        // height), 2 gives 1.5 (fit width), 3 takes the smaller, 1.5, and 4 takes the larger, ≈
        // 2.67. Any other value leaves the scale at 1.
        switch (scaleType) {
            case 1:
                scale = (float) screenHeight / animHeight;
                break;
            case 2:
                scale = (float) screenWidth / animWidth;
                break;
            case 3:
                scale = Math.min((float) screenHeight / animHeight, (float) screenWidth / animWidth);
                break;
            case 4:
                scale = Math.max((float) screenHeight / animHeight, (float) screenWidth / animWidth);
                break;
        }

        // The Lottie internal scale is held at 1 so it does not compound with the view scale.
        lottieView.setScale(1.0f);
        lottieView.setScaleX(scale);
        lottieView.setScaleY(scale);
    }

    private void playAnimation() {
        // The old listener is removed before cancelling, so cancelling the previous run does not
        // call notifyPlayFinished().
        if (animatorListener != null) {
            lottieView.removeAnimListener(animatorListener);
            lottieView.cancelAnim();
        }

        Log.e("GiftDebugLog", "playAnimDirect: " + lottieView.toString());
        lottieView.setVisibility(VISIBLE);

        animatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.e("GiftDebugLog", "onAnimationEnd: " + lottieView.toString());

                notifyPlayFinished();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                notifyPlayFinished();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        };

        lottieView.addAnimListener(animatorListener);
        lottieView.setLoop(false);

        applySpeed();

        // The progress is rewound so a replay always starts from the first frame.
        lottieView.setProgress(0);
        lottieView.playAnim();
    }

    private void applySpeed() {
        // Falls back to normal speed when no data is loaded.
        float scale = playData != null ? playData.getSpeed() : 1.0f;
        lottieView.setSpeed(scale);
    }

    @Override
    protected void notifyPlayFinished() {
        super.notifyPlayFinished();
        // The listener is told first, and the view is made invisible afterwards.
        lottieView.setVisibility(INVISIBLE);
    }

    @Override
    public void release() {
        // The base release clears the data and listener first. The Lottie listener is then
        // detached before cancelling, so no finish callback fires.
        super.release();

        if (animatorListener != null) {
            lottieView.removeAnimListener(animatorListener);
            lottieView.cancelAnim();
            animatorListener = null;
        }

        lottieView.setVisibility(INVISIBLE);
    }
}
