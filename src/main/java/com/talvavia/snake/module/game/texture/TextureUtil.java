/*
 * Turns a URL's disk-cached download, or a drawable, into a GL texture name and caches the name
 * per key, so each image is uploaded once. Only nonzero names are cached, so a URL not yet on disk
 * is looked up again on later calls. Both maps are static and shared by the whole process.
 */
package com.talvavia.snake.module.game.texture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvavia.snake.base.SkApplication;

import java.io.File;
import java.util.HashMap;

/**
 * GL textures from downloaded images (UIL's disk cache) and from drawables. Call on the GL
 * thread; 0 means no image (not downloaded yet).
 */
public class TextureUtil {
    private static final HashMap<String, Integer> urlTextures = new HashMap<>();
    private static final HashMap<Integer, Integer> resTextures = new HashMap<>();

    public static synchronized int getTextureId(String url) {
        Integer id = urlTextures.get(url);
        if (id != null) return id;
        // An empty URL or an uninitialised loader returns 0 and caches nothing.
        if (TextUtils.isEmpty(url) || !ImageLoader.getInstance().isInited()) return 0;
        File file = ImageLoader.getInstance().getDiskCache().get(url);
        if (file == null || !file.exists()) return 0;
        // If decoding fails, upload gets null and returns 0.
        int tid = upload(BitmapFactory.decodeFile(file.getAbsolutePath()));
        if (tid != 0) urlTextures.put(url, tid);
        return tid;
    }

    public static synchronized int getDrawableTextureId(int resId) {
        Integer id = resTextures.get(resId);
        if (id != null) return id;
        int tid = upload(BitmapFactory.decodeResource(SkApplication.getInstance().getResources(), resId));
        if (tid != 0) resTextures.put(resId, tid);
        return tid;
    }

    /**
     * Uses linear filtering and edge clamping, so the image does not tile. The bitmap is recycled
     * after upload, so callers must not reuse it, and the new texture stays bound to GL_TEXTURE_2D
     * on return.
     */
    private static int upload(Bitmap bitmap) {
        if (bitmap == null) return 0;
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        bitmap.recycle();
        return ids[0];
    }
}
