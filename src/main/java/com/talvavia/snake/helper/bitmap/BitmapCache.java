package com.talvavia.snake.helper.bitmap;

import android.graphics.Bitmap;

public class BitmapCache {

    /**
     * A new bitmap, or null when memory runs out, so callers drawing avatars can fall back.
     */
    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        try {
            return Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
