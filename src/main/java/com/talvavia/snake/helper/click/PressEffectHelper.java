/*
 * Gives a view a pressed look by dropping its alpha to 0.6 on touch-down and restoring it on up or
 * cancel, without taking the touch from it.
 */
package com.talvavia.snake.helper.click;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Dims a view while it is pressed; its clicks still reach its listener.
 */
public class PressEffectHelper {
    private static final float PRESSED_ALPHA = 0.6f;

    @SuppressLint("ClickableViewAccessibility")
    public static void bind(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(PRESSED_ALPHA);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    v.setAlpha(1f);
                }
                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs; setting this listener replaces any touch listener set before.
                return false;
            }
        });
    }

    public static void apply(View view) {
        bind(view);
    }

    public static void addPressEffect(View view) {
        bind(view);
    }
}
