/*
 * Base frame for home pop-ups that bob up and down; startShake is a no-op while a shake runs, and
 * stopShake cancels and clears it.
 */
package com.talvavia.snake.module.home.main.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.talvavia.snake.module.game.util.DimenUtil;

public class HomePopBaseView extends FrameLayout {

    private TranslateAnimation shakeAnim;
    private boolean animating = false;

    public HomePopBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startShake() {
        if (!animating) {
            stopShake();
            playShake();
        }
    }

    public void stopShake() {
        if (shakeAnim != null) {
            shakeAnim.cancel();
        }
        shakeAnim = null;
        animating = false;

        clearAnimation();
    }

    private void playShake() {
        animating = true;
        // Moves vertically from 4 dp above to 5 dp below its place over 1500 ms, reversing
        // forever, for a 9 dp bob.
        shakeAnim = new TranslateAnimation(0, 0, -DimenUtil.dp2px(4), DimenUtil.dp2px(5));
        shakeAnim.setDuration(1500);
        shakeAnim.setRepeatMode(Animation.REVERSE);
        shakeAnim.setRepeatCount(Animation.INFINITE);
        startAnimation(shakeAnim);
    }
}
