/*
 * Arranges fixed-size chest views in centred rows inside a FrameLayout. addChildView gives each
 * child the same 48×66 dp size and requests a layout pass, and onLayout then places the children.
 * Four or five children form two rows split after the second child, and six form two rows of
 * three. One to three children form a single row, placed where the second row of a two-row block
 * would sit. All sizes and centring come from the first child's measured size.
 */
package com.talvavia.snake.module.home.consume.box.chest;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvavia.snake.module.game.util.DensityUtil;

/**
 * 宝箱排列布局
 */
public class ChestCollectionView extends FrameLayout {
    /**
     * 左右间距
     */
    private int horizontalSpacing = DensityUtil.dpToPx(56.0f);
    /**
     * 上下间距
     */
    private int verticalSpacing = DensityUtil.dpToPx(16.0f);
    /**
     * 宝箱宽度
     */
    private int childWidth = DensityUtil.dpToPx(48.0f);
    /**
     * 宝箱高度
     */
    private int childHeight = DensityUtil.dpToPx(66.0f);

    public ChestCollectionView(Context context) {
        super(context);
    }

    public ChestCollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChestCollectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 添加view
     */
    public void addChildView(View itemView) {
        // Every chest gets the same size, because onLayout reads only the first child's measured
        // size to centre all of them.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(childWidth, childHeight));
        addView(itemView);

        // The child count decides which row pattern onLayout uses, so a new child needs a fresh
        // layout pass.
        requestLayout();
    }

    /**
     * 布局函数
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int contentWidth = getMeasuredWidth();
        int contentHeight = getMeasuredHeight();
        int childCount = getChildCount();

        // Nothing to place; this also guards the getChildAt(0) call below.
        if (childCount == 0) {
            return;
        }

        Log.i("55555", "view ---- > l:" + l + "" + t + "" + r + "" + b);

        View childView = getChildAt(0);
        if (childCount > 3) {
            // The grid block is three columns wide and two rows tall. For example, with 48 px
            // children, 56 px spacing and 400 px of content, realWidth is 256 and startX is 72.
            int realWidth = childView.getMeasuredWidth() * 3 + horizontalSpacing * 2;
            int realHeight = childView.getMeasuredHeight() * 2 + verticalSpacing;
            int startX = (contentWidth - realWidth) / 2;
            int startY = (contentHeight - realHeight) / 2;

            //如果是4 5个的宝箱 修改X
            if (childCount == 4 || childCount == 5) {
                // Four or five children start with a two-wide first row, so in the same example
                // startX becomes (400 − 96 − 56) / 2 = 124.
                startX = (contentWidth - childView.getMeasuredWidth() * 2 - horizontalSpacing) / 2;
            }

            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                child.layout(startX, startY, startX + child.getMeasuredWidth(), startY + child.getMeasuredHeight());

                Log.i("55555", "view ---- >child l:" + startX + "" + startY + "" + (startX + child.getMeasuredWidth()) + "" + (startY + child.getMeasuredHeight()));


                //换行条件
                if ((childCount == 4 || childCount == 5) && i == 1) {
                    if (childCount == 4)
                        // 如果是4个的宝箱 横向对齐
                        startX = (contentWidth - childView.getMeasuredWidth() * 2 - horizontalSpacing) / 2;
                    else
                        startX = (contentWidth - realWidth) / 2;

                    startY += child.getMeasuredHeight() + verticalSpacing;
                } else if (childCount == 6 && i == 2) {
                    startX = (contentWidth - realWidth) / 2;
                    startY += (child.getMeasuredHeight() + verticalSpacing);
                } else {
                    // Otherwise step right by one child width plus the gap.
                    startX += (child.getMeasuredWidth() + horizontalSpacing);
                }

            }
        } else {
            // One to three children use a single-row width but keep the two-row height, so this
            // row lines up with the grid layouts.
            int realWidth = childView.getMeasuredWidth() * childCount + (childCount - 1) * horizontalSpacing;
            int realHeight = childView.getMeasuredHeight() * 2 + verticalSpacing;
            int startX = (contentWidth - realWidth) / 2;
            // startY is the top of the block plus one child height; the spacing is added at layout
            // time. With 200 px height, 66 px children and 16 px spacing: realHeight 148, startY
            // 26 + 66 = 92, child top 108, the same as a grid's second row.
            int startY = (contentHeight - realHeight) / 2 + childView.getMeasuredHeight();

            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                child.layout(startX, startY + verticalSpacing, startX + child.getMeasuredWidth(), startY + verticalSpacing + child.getMeasuredHeight());

                // The gap is added only between children, matching the childCount − 1 gaps counted
                // in realWidth.
                startX += child.getMeasuredWidth();
                if (i != childCount - 1) {
                    startX += horizontalSpacing;
                }
            }
        }
    }


}
