/*
 * A bold TextView that shows an integer count and switches to a second, smaller pixel size once
 * the count has three or more digits.
 */
package com.talvavia.snake.lib.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.talvavia.snake.lib.widget.numberfont.NumberFontStyle;

/**
 * 粗体数字：连续送礼的计数
 */
public class NumberFontView extends TextView {

    private int numberSize;
    private int smallSize;

    public NumberFontView(Context context) {
        super(context);
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    public NumberFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setNum(int num) {
        // Until setNumberStyle has stored a positive size, the size from XML or the default is
        // kept. For example, after setNumberStyle(40, 30, style), setNum(99) draws at 40 px and
        // setNum(100) at 30 px.
        if (numberSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, num >= 100 ? smallSize : numberSize);
        }
        setText(String.valueOf(num));
    }

    /**
     * @param numberSize 数字字号（px）
     * @param smallSize  较小的字号（px），三位数时用
     */
    public void setNumberStyle(int numberSize, int smallSize, NumberFontStyle style) {
        // These sizes must be set before setNum can switch between them.
        this.numberSize = numberSize;
        this.smallSize = smallSize;
        setTextSize(TypedValue.COMPLEX_UNIT_PX, numberSize);
        setTextColor(style.color);
    }
}
