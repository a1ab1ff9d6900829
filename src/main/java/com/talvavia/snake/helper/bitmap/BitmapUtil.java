package com.talvavia.snake.helper.bitmap;

import android.graphics.Bitmap;

/**
 * 图片工具
 */
public class BitmapUtil {

    /**
     * 全透明的空图
     */
    public static Bitmap getEmptyBitmap(int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }
}
