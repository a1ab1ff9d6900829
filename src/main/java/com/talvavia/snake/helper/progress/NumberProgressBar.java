/*
 * A custom View that draws a horizontal bar: the filled part in red, then the percentage text,
 * then the grey remainder. setProgress clamps the value and requests a redraw. All geometry is
 * worked out from the view's current size in onDraw.
 */
package com.talvavia.snake.helper.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar with its percentage written after the filled part.
 */
public class NumberProgressBar extends View {
    private static final int REACHED_COLOR = 0xFFFF5758;
    private static final int UNREACHED_COLOR = 0xFFCCCCCC;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sets a 12sp text size, scaled by the user's font setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** 0 to 100; outside values are held to that range. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = paint.measureText(text);
        float barHeight = getHeight() / 4f;
        float centerY = getHeight() / 2f;
        // space is the width the two bar parts share: the total less the text and one bar-height
        // gap, half before the text and half after it. For example, width 400, text 40 and height
        // 40 give a bar height of 10 and a space of 350. At 50% the red part ends at 175, the text
        // starts at 180 and the grey part starts at 225.
        float space = getWidth() - textWidth - barHeight;
        float reachedEnd = space * progress / 100f;
        paint.setColor(REACHED_COLOR);
        canvas.drawRect(0, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, paint);
        // The baseline is shifted so that the text's vertical middle sits on centerY.
        canvas.drawText(text, reachedEnd + barHeight / 2, centerY - (paint.descent() + paint.ascent()) / 2, paint);
        paint.setColor(UNREACHED_COLOR);
        canvas.drawRect(reachedEnd + textWidth + barHeight, centerY - barHeight / 2, getWidth(), centerY + barHeight / 2, paint);
    }
}
