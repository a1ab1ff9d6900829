package com.talvavia.snake.helper.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A progress bar that writes its percentage after the reached part: reached | "42%" | unreached.
 * Progress is clamped to 0..100.
 */
public class NumberProgressBar extends View {
    private int progress = 0;
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        reachedPaint.setColor(Color.parseColor("#FF8C1A"));
        unreachedPaint.setColor(Color.parseColor("#66FFFFFF"));
        textPaint.setColor(Color.parseColor("#FF8C1A"));
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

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
        float textWidth = textPaint.measureText(text);
        float gap = textPaint.getTextSize() / 3;
        float barHeight = getHeight() / 4f;
        float top = (getHeight() - barHeight) / 2;
        float usable = getWidth() - textWidth - 2 * gap;
        float reachedEnd = usable * progress / 100f;
        canvas.drawRect(0, top, reachedEnd, top + barHeight, reachedPaint);
        float textBaseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, reachedEnd + gap, textBaseline, textPaint);
        float unreachedStart = reachedEnd + textWidth + 2 * gap;
        if (unreachedStart < getWidth()) {
            canvas.drawRect(unreachedStart, top, getWidth(), top + barHeight, unreachedPaint);
        }
    }
}
