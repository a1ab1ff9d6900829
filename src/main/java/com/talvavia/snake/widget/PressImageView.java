/*
 * Dims the image while a finger is down and restores full opacity on release or cancel, handing
 * touches it does not consume to its parent layout.
 */
package com.talvavia.snake.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

public class PressImageView extends ImageView {

    public PressImageView(Context context) {
        super(context);
    }

    public PressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            setAlpha(0.65f);
        } else {
            if (event.getActionMasked() != MotionEvent.ACTION_MOVE) {
                setAlpha(1.0f);
            }
        }
        if (super.onTouchEvent(event)) {
            return true;
        } else {
            // Unconsumed events go straight to the parent's own onTouchEvent; if that also
            // declines, alpha is reset because the rest of the gesture will not reach this view.
            boolean handled = ((ViewGroup) getParent()).onTouchEvent(event);
            if (!handled) {
                setAlpha(1.0f);
            }
            return handled;
        }
    }
}
