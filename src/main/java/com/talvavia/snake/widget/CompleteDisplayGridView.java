/*
 * Grid view whose height grows to fit all its rows instead of scrolling internally.
 */
package com.talvavia.snake.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 一次显示全部内容的 列表
 */
public class CompleteDisplayGridView extends GridView {

    public CompleteDisplayGridView(Context context) {
        super(context);
    }

    public CompleteDisplayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompleteDisplayGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, because its top two
        // bits hold the mode; with AT_MOST, GridView sizes its height to fit every row.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}
