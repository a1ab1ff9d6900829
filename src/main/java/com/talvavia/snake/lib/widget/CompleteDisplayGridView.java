/*
 * A GridView that measures tall enough to show all of its rows, for use inside a scrolling parent.
 */
package com.talvavia.snake.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class CompleteDisplayGridView extends GridView {


    public CompleteDisplayGridView(Context context) {
        super(context);
    }

    public CompleteDisplayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompleteDisplayGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The size is shifted right by 2 because a MeasureSpec keeps its mode in the top two bits.
        // AT_MOST with this near-unlimited bound makes GridView measure every row and take their
        // total height.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
