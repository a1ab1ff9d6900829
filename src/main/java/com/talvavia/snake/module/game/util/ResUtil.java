/*
 * Gives game code bitmaps for resource ids by delegating to TextureCache.
 */
package com.talvavia.snake.module.game.util;

import android.graphics.Bitmap;

import com.talvavia.snake.module.game.texture.TextureCache;

/**
 * 游戏用的资源图片
 */
public class ResUtil {

    /**
     * 资源图片，同一资源只解码一次（见TextureCache）
     */
    public static Bitmap getBitmapFromRes(int resId) {
        return TextureCache.getResBitmap(resId);
    }
}
