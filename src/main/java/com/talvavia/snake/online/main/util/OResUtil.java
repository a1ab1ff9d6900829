/*
 * Loads a drawable from the application's resources as a bitmap at its stored pixel size, for use
 * as a texture.
 */
package com.talvavia.snake.online.main.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talvavia.snake.base.SkApplication;

/**
 * Decodes a drawable into a texture bitmap, unscaled.
 */
public class OResUtil {
    public static Bitmap getBitmapFromRes(int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With scaling off, the screen density does not resize the image.
        options.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeResource(SkApplication.getInstance().getResources(), resId, options);
        if (bitmap == null) {
            // A failed decode yields a blank 2x2 bitmap instead of null.
            bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        }
        return bitmap;
    }
}
