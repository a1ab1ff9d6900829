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

    /**
     * A copy of the bitmap tinted with the color (its alpha kept), e.g. a white star in a team's
     * color.
     */
    public static Bitmap filterColor(Bitmap src, int color) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(out);
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setColorFilter(new android.graphics.PorterDuffColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, 0, 0, paint);
        return out;
    }
}
