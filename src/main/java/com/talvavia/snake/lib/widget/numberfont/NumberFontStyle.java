/*
 * Colors for NumberFontView as ARGB ints, read by setNumberStyle.
 */
package com.talvavia.snake.lib.widget.numberfont;

/**
 * 数字样式：颜色
 */
public enum NumberFontStyle {
    GIFT_NUMBER(0xFFFFA700);

    public final int color;

    NumberFontStyle(int color) {
        this.color = color;
    }
}
