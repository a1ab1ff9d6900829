package com.talvavia.snake.helper;

import com.talvavia.snake.base.SkApplication;

public class ColorUtil {
    /** A colour the server sends as 0xRRGGBB, made opaque (one with an alpha keeps it). */
    public static int toHexColor(int color) {
        return (color & 0xFF000000) == 0 ? color | 0xFF000000 : color;
    }

    public static int getColor(int colorRes) {
        return SkApplication.getInstance().getResources().getColor(colorRes);
    }
}
