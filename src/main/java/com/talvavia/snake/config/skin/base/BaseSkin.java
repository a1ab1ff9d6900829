/*
 * Abstract contract for a snake skin: report whether its images are cached, and supply body
 * textures, head, tail and body bitmap info, and a body type count.
 */
package com.talvavia.snake.config.skin.base;

import com.talvavia.snake.module.game.texture.TextureCache;

public abstract class BaseSkin {
    public abstract boolean isSkinLoaded();

    public abstract int[] getBodyTextures();

    public abstract TextureCache.BitmapInfo getHeadBitmapInfo();

    public abstract TextureCache.BitmapInfo getTailBitmapInfo();

    public abstract TextureCache.BitmapInfo getBodyBitmapInfo();

    public abstract int getBodyTypeCount();
}
