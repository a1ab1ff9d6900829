/*
 * Factory methods that each return a new, unstarted Animation, which callers start on their own
 * views. The box, light and shadow animations share shake, a rotation that pivots at the bottom
 * centre and swings three times over 600 ms, so the shadow's 3 degrees is half the box's 6.
 */
package com.talvavia.snake.module.home.consume.box.chest;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 宝箱界面的几个动画：宝箱左右摇晃，底座、反光、阴影跟着晃，底座石头闪光
 */
public class ChestAnimations {

    private static Animation shake(float degrees) {
        RotateAnimation rotate = new RotateAnimation(-degrees, degrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
        rotate.setInterpolator(new CycleInterpolator(3));
        rotate.setDuration(600);
        return rotate;
    }

    public static Animation createBoxShake() {
        return shake(6f);
    }

    public static Animation createFooterShake() {
        TranslateAnimation move = new TranslateAnimation(-4f, 4f, 0f, 0f);
        move.setInterpolator(new CycleInterpolator(3));
        move.setDuration(600);
        return move;
    }

    public static Animation createLightShake() {
        return shake(6f);
    }

    public static Animation createShadowShake() {
        return shake(3f);
    }

    public static Animation createStoneLight() {
        AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
        alpha.setDuration(1000);
        alpha.setRepeatMode(Animation.REVERSE);
        // One repeat in reverse mode fades in over 1 s and back out over 1 s, 2 s in all.
        alpha.setRepeatCount(1);
        return alpha;
    }
}
