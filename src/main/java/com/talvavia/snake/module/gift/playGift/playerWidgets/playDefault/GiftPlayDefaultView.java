/*
 * Shows the gift bitmap in an ImageView and flies it across the screen on a 2.5 s ValueAnimator
 * whose value t runs up to 2.5. x follows a cubic ease whose left edge is centred at t = 1 and off
 * screen near t = 0 and t = 2. y rises to its top at t = 1 and then falls below the screen. The
 * scale pulses around t = 1. Each play draws a random sideways offset and rise height. When the
 * animation ends or is cancelled, the image is hidden and the listener is told the play finished.
 */
package com.talvavia.snake.module.gift.playGift.playerWidgets.playDefault;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talvavia.snake.R;
import com.talvavia.snake.module.game.util.DimenUtil;
import com.talvavia.snake.module.gift.playGift.data.model.GiftPlayDefaultData;
import com.talvavia.snake.module.gift.playGift.playerWidgets.GiftPlayBaseView;

import java.util.Random;

public class GiftPlayDefaultView extends GiftPlayBaseView<GiftPlayDefaultData> {

    ImageView imageView;
    ValueAnimator animator;// 插值器

    int imageWidth;
    int imageHeight;

    int defaultWidth = 200;
    int defaultHeight = 200;

    // 屏幕比例
    float swayRange = 0.1f;                  // 图片左右摆动的范围
    float periodScale = 2.0f;                // 插值改变周期
    float bounceDamping = 0.4f;              // 图片最低点阻尼

    float horizontalOffset;                  // 双摆效果规避系数
    float bounceAmplitude;                   // 下坠幅度

    public GiftPlayDefaultView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadAudio();
    }

    /**
     * Inflates this player's layout and finds the image view. It runs from the constructor, so
     * imageView exists before any play.
     */
    private void loadAudio() {
        inflate(getContext(), R.layout.send_gift_play_default, this);
        imageView = (ImageView) findViewById(R.id.default_img);
    }

    @Override
    protected void startPlay() {
        // A missing bitmap is reported as a failure, and no animation is created.
        if (playData == null || playData.bitmap == null) {
            notifyPlayFailed();
            return;
        }

        showBitmap(playData.bitmap);
    }

    private void showBitmap(@NonNull Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);

        int wPixel;
        int hPixel;
        // A recycled bitmap falls back to the 200×200 defaults for its size.
        if (bitmap != null && !bitmap.isRecycled()) {
            wPixel = bitmap.getWidth();
            hPixel = bitmap.getHeight();
        } else {
            wPixel = defaultWidth;
            hPixel = defaultHeight;
        }

        // 基于1/2尺寸
        int w = DimenUtil.dpToPx(wPixel / 2);
        // The pixel size is halved with integer division and then treated as dp. For example, a
        // 300×201 bitmap gives dpToPx(150) × dpToPx(100).
        int h = DimenUtil.dpToPx(hPixel / 2);

        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = w;
        params.height = h;
        imageView.setLayoutParams(params);

        // play() has already run reset(), which removed this animator's listeners, so cancelling
        // it here does not report the previous play as finished.
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.cancel();
        }

        animator = ValueAnimator.ofFloat(2.5f); // 插值器范围
        animator.setDuration(2500);
        animator.addUpdateListener(updateListener); // 插值动画监听器

        Random random = new Random();

        // 计算摆动系数
        horizontalOffset = (1 - 2 * random.nextFloat()) * swayRange;

        // 计算下坠系数
        bounceAmplitude = random.nextFloat() * 0.1f + 0.15f;

        imageWidth = w;
        imageHeight = h;

        animator.addListener(animatorListener); // 动画状态监听器

        requestLayout();

        // Makes the image visible and puts it at its t = 0 position now, before the posted start
        // runs.
        updateFrame(0);

        post(new Runnable() {
            @Override
            public void run() {
                if (animator != null) {
                    animator.start();
                }
            }
        });
    }

    @Override
    protected void notifyPlayFinished() {
        // The image is hidden before the listener hears of the finish.
        imageView.setVisibility(GONE);
        super.notifyPlayFinished();
    }

    // 在 0~2.5 范围取值 ，以1为中心点变换方向
    ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float t = (float) animation.getAnimatedValue();
            updateFrame(t);
        }
    };

    Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            GiftPlayDefaultView.this.notifyPlayFinished();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // A cancel is reported as a finish, not as a failure.
            GiftPlayDefaultView.this.notifyPlayFinished();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    private void updateFrame(float fraction) {
        // After reset() clears playData, any frames still delivered leave the image untouched.
        if (playData == null) return;

        imageView.setVisibility(VISIBLE);

        // 位移
        float x = playData.rightToLeft ? translateXForward(fraction) : translateXBackward(fraction);
        float y = translateY(fraction);
        imageView.setTranslationX(x);
        imageView.setTranslationY(y);

        // 缩放
        float scale = scaleFactor(fraction);
        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
    }

    /**
     * 以 periodScale 为周期的三次缓动曲线
     */
    private float easeInOutCubic(float value) {
        // With periodScale 2 this gives 0 at t = 0, 0.5 at t = 1 and 1 at t = 2. It keeps growing
        // past t = 2, reaching about 2.19 at t = 2.5.
        return (float) (0.5f + 4 * Math.pow(value / periodScale - 0.5f, 3));
    }

    /**
     * 抛物线函数 , 在 t = 1 处取最大值 1
     */
    private float parabola(float value) {
        // The value is 0 at t = 0 and 1 at t = 1. It becomes strongly negative near t = 2.5 (about
        // −10.4), so translateY moves the image far below the screen.
        return (float) (1 - 4 * Math.pow(easeInOutCubic(value) - 0.5f, 2));
    }

    /**
     * X轴从右向左移动
     */
    private float translateXForward(float t) {
        // With no offset, t = 0 gives 1.1·W, which is off the right edge. t = 1 gives 0.5·W −
        // 0.5·w, which centres the image. t = 2 gives −w − 0.1·W, which is off the left edge.
        return (1 - easeInOutCubic(t) + horizontalOffset)
                * (screenWidth * (1 + 2 * swayRange) + imageWidth)
                - imageWidth - swayRange * screenWidth;
    }

    /**
     * X轴从左向右移动
     */
    private float translateXBackward(float t) {
        return (easeInOutCubic(t) - horizontalOffset)
                * (screenWidth * (1 + 2 * swayRange) + imageWidth)
                - imageWidth - swayRange * screenWidth;
    }

    /**
     * With an amplitude of 0.2: at t = 0, y = 0.6·H − h; at t = 1, y = 0.4·H − h, the highest
     * point; by t = 2.5, y is far past the bottom.
     */
    private float translateY(float t) {
        return screenHeight * (1 - parabola(t) * bounceAmplitude - bounceDamping)
                - imageHeight;
    }

    /**
     * 从 1.0f ~ 1.3f ~ 1.0f
     */
    private float scaleFactor(float value) {
        float scale = 1;

        // The scale rises linearly from 1 at t = 0.8 to just under 1.3 before t = 1. It falls back
        // from 1.3 at t = 1 to 1 at t = 1.2, passing 1.15 at t = 1.1. Outside [0.8, 1.2) it stays
        // 1.
        if (Float.compare(value, 0.8f) >= 0) {
            if (Float.compare(value, 1) < 0) {
                scale = 1 + (value - 0.8f) * 5 * 0.3f;
            } else if (Float.compare(value, 1.2f) < 0) {
                scale = 1 + (1 - value) * 5 * 0.3f + 0.3f;
            }
        }

        return scale;
    }

    @Override
    public void release() {
        super.release();
        // After the base release clears the data and listener, the bitmap reference is dropped
        // from the image.
        imageView.setImageBitmap(null);
    }

    @Override
    protected void reset() {
        super.reset();

        // Both listener kinds are removed, so the old animator's later frames and its end no
        // longer move the image or report to the listener. The animator itself is not cancelled
        // here.
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
        }
    }
}
