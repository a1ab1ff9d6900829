/*
 * startMove runs an endlessly repeating ValueAnimator whose 0 to 1 value is stored in progress and
 * redrawn. dispatchDraw paints a gradient band over the children it has already drawn, placed by
 * that progress. stopMove, also called on detach, resets progress to -1, which hides the band.
 */
package com.talvavia.snake.module.qualifying;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 在子视图上从左到右扫过一道斜向高光，循环播放直到 stopMove。
 */
public class LightMoveView extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /**
     * -1 means no sweep, and dispatchDraw paints nothing for any negative value.
     */
    private float progress = -1f;

    public LightMoveView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public LightMoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public boolean isMoving() {
        return animator != null && animator.isRunning();
    }

    public void startMove() {
        // Stopping first means repeated calls never leave two animators writing progress.
        stopMove();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1500);
        // The 500 ms delay applies only before the first pass; the repeats follow each other
        // directly.
        animator.setStartDelay(500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopMove() {
        if (animator != null) {
            // Listeners are removed before cancel so that no late update writes progress after it
            // is reset below.
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
        progress = -1f;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (progress < 0 || getWidth() == 0) {
            return;
        }
        // The band is a third of the width and moves from just off the left edge to just off the
        // right: width 300 gives band 100, with x going from -100 at progress 0 to 300 at progress
        // 1.
        float band = getWidth() / 3f;
        float x = -band + (getWidth() + band) * progress;
        paint.setShader(new LinearGradient(x, 0, x + band, getHeight(),
                new int[]{0x00FFFFFF, 0x88FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(x, 0, x + band, getHeight(), paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopMove();
    }
}
