/*
 * Draws a row of page dots for a ViewPager and slides one rounded bar across them as pages scroll.
 * Sizes and colors come from styled attributes. setCount fixes how many dots there are and
 * triggers a new measure. The page callbacks feed setScrollPosition, which stores the page and its
 * fractional offset and then redraws. onMeasure makes the width fit the dots plus startPadding
 * exactly, and onDraw places the active bar by interpolating between dot centers.
 */
package com.talvavia.snake.module.home.event;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.talvavia.snake.R;

/**
 * 活动列表的指示器
 */
public class EventListIndicator extends View implements ViewPager.OnPageChangeListener{

    //圆点半径
    private int dotRadius;
    //间距：两个实心圆中心点的距离
    private int dotSpacing;
    //开始的padding，这是用来激活点的
    private int startPadding;
    //激活点的颜色
    private int activeColor;
    //未激活点的颜色
    private int inactiveColor;
    //画笔
    private Paint paint;
    //点的个数
    private int count;
    //激活点所对应的索引
    private int currentPosition;
    //激活点所处的位置，由其offset决定
    private float positionOffset;

    public EventListIndicator(Context context) {
        super(context);
        initAttributes(context, null, 0, 0);
    }

    public EventListIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0, 0);
    }

    public EventListIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public EventListIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }


    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Attributes are read by position in the EventListIndicator styleable: 0 radius, 1
        // spacing, 2 start padding, 3 active color, 4 inactive color. Any attribute that is
        // missing falls back to 0.
        TypedArray tya = context.obtainStyledAttributes(attrs, R.styleable.EventListIndicator, defStyleAttr, defStyleRes);
        dotRadius = tya.getDimensionPixelOffset(0, 0);
        startPadding = tya.getDimensionPixelOffset(2, 0);
        dotSpacing = tya.getDimensionPixelOffset(1, 0);
        activeColor = tya.getColor(3, 0);
        inactiveColor = tya.getColor(4, 0);
        tya.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke width is the dot diameter. With round caps, each end of the line drawn in
        // onDraw extends by dotRadius, so the active mark is a pill whose ends match the dots.
        paint.setStrokeWidth(dotRadius * 2);
    }

    /**
     * OnPageChangeListener 接口的方法
     * @param position
     * @param positionOffset
     * @param positionOffsetPixels
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While the user drags, the offset runs from 0 to 1 and moves the bar continuously toward
        // the next page.
        setScrollPosition(position, positionOffset);
    }

    /**
     * OnPageChangeListener 接口的方法
     * @param position
     */
    @Override
    public void onPageSelected(int position) {
        // Selecting a page snaps the bar onto that page's dot with zero offset.
        setScrollPosition(position, 0);
    }

    /**
     * OnPageChangeListener 接口的方法
     * @param state
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 指定点的个数
     * @param count
     */
    public void setCount(int count) {
        this.count = count;
        // The measured width depends on count, so this needs a new layout pass, not just a redraw.
        requestLayout();
    }

    /**
     * 指定点的位置，激活点的位置，及其offset
     * @param position
     * @param positionOffset
     */
    public void setScrollPosition(int position, float positionOffset) {
        currentPosition = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //动态改变view的宽度
        int desiredWidth = startPadding + dotRadius * 2 + (count > 0 ? dotSpacing * (count - 1) : 0);
        // The width spec is ignored. Example: startPadding 12, dotRadius 4, dotSpacing 16 and
        // count 3 give 12 + 8 + 32 = 52 px; count 0 still gives 12 + 8 = 20.
        int width = desiredWidth;
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Calculate the position of the leftmost indicator.
        //paint画未激活的点
        paint.setColor(inactiveColor);
        // Shifting the dots right by half the padding leaves room for the bar to reach past the
        // first dot. With the example values, startLeft is 6 and the dot centers fall at 10, 26
        // and 42.
        int startLeft = startPadding / 2;
        int top = getHeight() / 2;

        for (int x = 0; x < count; x++) {
            int left = startLeft + (x * dotSpacing);
            canvas.drawCircle(left + dotRadius, top, dotRadius, paint);
        }

        //paint画激活的点
        paint.setColor(activeColor);
        // The bar center moves linearly between dot centers. For example, position 1 with offset
        // 0.5 gives 6 + 4 + 1.5 × 16 = 34, halfway between 26 and 42.
        float cx = startLeft + dotRadius + ((currentPosition + positionOffset) * dotSpacing);

        // The line spans half the padding on each side of the center, and the round caps add
        // dotRadius more. At cx 42 it covers 42 − 6 − 4 = 32 to 42 + 6 + 4 = 52, exactly the
        // measured width. With count 0 the bar is still drawn at currentPosition.
        canvas.drawLine(cx - startPadding / 2, top, cx + startPadding / 2, top, paint);
    }
}
