/*
 * Base bubble that bobs up and down with a translate animation that reverses forever. show starts
 * from a clean state by calling hide before bounce, and the animating flag makes repeated show
 * calls do nothing until hide runs.
 */
package com.talvavia.snake.module.main.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.talvavia.snake.module.game.util.DensityUtil;

/**
 * 气泡基类
 */

public class HomePopBaseView extends FrameLayout {
    private TranslateAnimation bounceAnim;
    private boolean animating = false;

    public HomePopBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(){
        if (!animating){
            hide();
            bounce();
        }
    }

    /**
     * Decides whether the bubble shows; subclasses check their state and call show() or hide().
     */
    public void startBounce() {
        show();
    }

    public void hide(){
        if (bounceAnim != null){
            bounceAnim.cancel();
        }
        bounceAnim = null;
        animating = false;
        clearAnimation();
    }

    private void bounce(){
        animating = true;
        // Moves from 4 dp above to 5 dp below the resting position over 1500 ms, then reverses,
        // repeating until hide cancels it.
        bounceAnim = new TranslateAnimation(0f, 0f, -DensityUtil.dp2px(4.0f), DensityUtil.dp2px(5.0f));
        bounceAnim.setDuration(1500);
        bounceAnim.setRepeatMode(Animation.REVERSE);
        bounceAnim.setRepeatCount(Animation.INFINITE);
        startAnimation(bounceAnim);
    }
}
