/*
 * Creates the preview's skin texture once per GL context. load returns early when GlResources
 * already holds it; otherwise it builds a bitmap, uploads it and registers the id. The bitmap is
 * the image of the first skin in use that loads, or else a generated two-colour stripe. Because it
 * makes GLES20 calls, load must run on the thread that holds the GL context.
 */
package com.talvavia.snake.module.home.preview.skin.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvavia.snake.helper.config.SkinConfig;
import com.talvavia.snake.module.game.gl.GlResources;
import com.talvavia.snake.module.manager.ConfigManager;

/**
 * 蛇身纹理：正在使用的皮肤图片；取不到时用两色条纹。每个 GL 上下文只上传一次（GlResources 记着）。
 */
public class SkinTextureLoader {

    public static final String TEXTURE = "skin_preview";
    private final Context context;

    public SkinTextureLoader(Context context) {
        this.context = context;
    }

    public void load() {
        // This registry check stops repeated calls from generating extra texture ids.
        if (GlResources.getTexture(TEXTURE) != null) {
            return;
        }
        Bitmap bitmap = loadSkinImage();
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Repeat wrap along S lets u values beyond 0 to 1 tile the image.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GlResources.putTexture(TEXTURE, ids[0]);
    }

    private Bitmap loadSkinImage() {
        // Skins are tried in list order; a failed or null load moves on to the next skin in use.
        for (SkinConfig skin : ConfigManager.getInstance().getAllSkins()) {
            if (skin.isSkinInUse() && skin.imgurl != null) {
                try {
                    Bitmap image = ImageLoader.getInstance().loadImageSync(skin.imgurl);
                    if (image != null) {
                        return image;
                    }
                } catch (Exception ignored) {
                    // the image loader is not set up, or the image is not there
                }
            }
        }
        // The fallback is a 4×4 bitmap: columns 0 and 1 take one colour and columns 2 and 3 the
        // other, giving two vertical stripes that repeat across u.
        Bitmap stripes = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 4; y++) {
                stripes.setPixel(x, y, x < 2 ? Color.rgb(0x69, 0xC6, 0x6D) : Color.rgb(0xFF, 0xC1, 0x02));
            }
        }
        return stripes;
    }
}
