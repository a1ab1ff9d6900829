/*
 * A frame layout measured as a square whose side follows the width constraint.
 */
package com.talvavia.snake.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareHFrameLayout extends FrameLayout {

    public SquareHFrameLayout(Context context) {
        super(context);
    }

    public SquareHFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareHFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both dimensions, so an exact 300px width also yields a
        // 300px height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
