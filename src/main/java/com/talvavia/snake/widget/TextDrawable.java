/*
 * A Drawable that fills its bounds with one colour, with optional rounded corners, and draws one
 * string centred in them. Builder collects size, font size and text colour. buildRect or
 * buildRoundRect then fixes the text, fill colour and corner radius into a drawable that cannot
 * change them. beginConfig and endConfig only return the builder. Alpha and colour filter go to
 * both paints, so fill and text change together.
 */
package com.talvavia.snake.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A filled rectangle (rounded or not) with a text in its middle; made with
 * builder().beginConfig()...endConfig().buildRect(text, color).
 */
public class TextDrawable extends Drawable {
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    /**
     * Corner radius in pixels; buildRect passes 0, which draws square corners.
     */
    private final float radius;
    /**
     * −1 unless the builder sets it; a Drawable's −1 intrinsic size means it has none and takes
     * whatever bounds it is given.
     */
    private final int width;
    private final int height;

    private TextDrawable(Builder b, String text, int color, float radius) {
        this.text = text;
        this.radius = radius;
        this.width = b.width;
        this.height = b.height;
        fill.setColor(color);
        textPaint.setColor(b.textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Only a positive size replaces Paint's default text size, so the builder's −1 keeps the
        // default.
        if (b.fontSize > 0) textPaint.setTextSize(b.fontSize);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        canvas.drawRoundRect(new RectF(r), radius, radius, fill);
        // Ascent is negative and descent positive, so half their sum is the glyph's middle
        // relative to the baseline; with ascent −28 and descent 8, the baseline sits 10 px below
        // the centre.
        float y = r.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, r.exactCenterX(), y, textPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        fill.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fill.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always reports translucent whatever the colours, which covers rounded corners and any
        // alpha.
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        private int width = -1;
        private int height = -1;
        private int fontSize = -1;
        /**
         * Opaque white unless textColor is called.
         */
        private int textColor = 0xFFFFFFFF;

        public Builder beginConfig() {
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder fontSize(int fontSize) {
            this.fontSize = fontSize;
            return this;
        }

        public Builder textColor(int color) {
            this.textColor = color;
            return this;
        }

        public TextDrawable buildRect(String text, int color) {
            return new TextDrawable(this, text, color, 0);
        }

        public TextDrawable buildRoundRect(String text, int color, int radius) {
            return new TextDrawable(this, text, color, radius);
        }
    }
}
