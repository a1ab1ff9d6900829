/*
 * A static, synchronized cache of decoded drawables keyed by resource id; a missing or recycled
 * entry is decoded again and replaces the old one.
 */
package com.talvavia.snake.module.game.texture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import com.talvavia.snake.base.SkApplication;

/**
 * 游戏贴图的解码缓存：皮肤、食物等图片按资源id只解码一次，供各条蛇上传纹理
 */
public class TextureCache {

    private static SparseArray<Bitmap> resBitmaps = new SparseArray<>();

    /**
     * 进入游戏时清空上一局的缓存
     */
    public static synchronized void init() {
        resBitmaps.clear();
    }

    public static synchronized Bitmap getResBitmap(int resId) {
        Bitmap bitmap = resBitmaps.get(resId);
        if (bitmap == null || bitmap.isRecycled()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Turning off scaling keeps the image's pixel size, with no density scaling.
            options.inScaled = false;
            bitmap = BitmapFactory.decodeResource(SkApplication.getInstance().getResources(), resId, options);
            resBitmaps.put(resId, bitmap);
        }
        return bitmap;
    }
}
