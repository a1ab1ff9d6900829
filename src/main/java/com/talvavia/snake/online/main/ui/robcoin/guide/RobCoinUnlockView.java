/*
 * Inflates a layout holding one ImageView and exposes it; callers set its bitmap and play the
 * unlock animation on it.
 */
package com.talvavia.snake.online.main.ui.robcoin.guide;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talvavia.snake.R;

/**
 * The home screen's rob-coin button: its icon (locked or the mode's image) and the unlock
 * animation played the first time the mode opens for the player.
 */
public class RobCoinUnlockView extends FrameLayout {
    private ImageView robCoinImage;

    public RobCoinUnlockView(Context context) {
        this(context, null);
    }

    public RobCoinUnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.robcoin_unlock_view, this);
        robCoinImage = (ImageView) findViewById(R.id.robcoin_unlock_iv);
    }

    /**
     * Returns the same ImageView that setImageBitmap fills and the animation scales.
     */
    public ImageView getRobCoinImageView() {
        return robCoinImage;
    }

    public void setImageBitmap(Bitmap bitmap) {
        robCoinImage.setImageBitmap(bitmap);
    }

    public void playUnlockAnim() {
        AnimatorSet set = new AnimatorSet();
        // Both axes grow from 0.6 past full size to 1.1 and settle back at 1 over the 500 ms, so
        // the icon ends at its normal scale.
        set.playTogether(ObjectAnimator.ofFloat(robCoinImage, "scaleX", 0.6f, 1.1f, 1f),
                ObjectAnimator.ofFloat(robCoinImage, "scaleY", 0.6f, 1.1f, 1f));
        set.setDuration(500);
        set.start();
    }
}
