/*
 * Draws a horizontally and vertically centred row of indicator dots, painting the selected one in
 * a different colour. Radius, spacing and colours come from styled attributes once at
 * construction, while setCount and setSelectedIndex change the state that draw reads on each pass.
 */
package com.talvavia.snake.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.talvavia.snake.R;

public class ViewPagerDotStrip extends View {
    int count;
    /**
     * -1 means no dot is selected, so every dot uses the unselected colour.
     */
    int selectedIndex = -1;
    int dotRadius;
    int dotSpacing;

    int selectedColor;
    int unselectedColor;

    Paint paint;

    public ViewPagerDotStrip(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerDotStrip);
        // Styleable entries are read by index 0 to 3; the 8px defaults are raw pixels.
        dotRadius = typedArray.getDimensionPixelSize(0, 8);
        selectedColor = typedArray.getColor(1, Color.WHITE);
        unselectedColor = typedArray.getColor(2, Color.GRAY);
        dotSpacing = typedArray.getDimensionPixelSize(3, 8);
        typedArray.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    }

    public void setCount(int count) {
        this.count = count;
        // A selection now past the end is clamped to the last dot; only this case triggers a
        // redraw.
        if(selectedIndex >= count){
            selectedIndex = count -1;
            invalidate();
        }
    }

    public void setSelectedIndex(int index){
        this.selectedIndex = index;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // With fewer than two dots nothing is drawn.
        if(count < 2){
            return;
        }

        int viewWidth = canvas.getWidth();
        int viewHeight = canvas.getHeight();

        // For example, 3 dots of radius 8 spaced 8 apart give 3*16 + 2*8 = 64px, centred by
        // stripX.
        int stripWidth = count*dotRadius*2 + (count-1)*dotSpacing;
        int stripHeight = dotRadius * 2;

        int stripX = (viewWidth - stripWidth )/2;
        int stripY = (viewHeight - stripHeight )/2;

        int currX;
        int currY = stripY + dotRadius;

        for (int i = 0; i < count; i++) {
            if (selectedIndex == i) {
                paint.setColor(selectedColor);
            } else {
                paint.setColor(unselectedColor);
            }
            currX = stripX + dotRadius + i*(dotRadius*2 + dotSpacing);
            canvas.drawCircle(currX, currY, dotRadius, paint);
        }
    }
}
