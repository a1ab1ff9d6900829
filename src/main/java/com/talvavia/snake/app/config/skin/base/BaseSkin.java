/*
 * Declares what every snake skin supplies to the renderer: OpenGL texture IDs for the body, bitmap
 * sizes for the head, tail and body, and whether its images are cached.
 */
package com.talvavia.snake.app.config.skin.base;

import com.talvavia.snake.module.game.gl.GlResources;

public abstract class BaseSkin {
	public abstract int[] getBodyTextures();

    public abstract boolean isSkinLoaded();

    public abstract GlResources.BitmapInfo getHeadBitmapInfo();

    public abstract GlResources.BitmapInfo getTailBitmapInfo();

    public abstract GlResources.BitmapInfo getBodyBitmapInfo();

    //身体部件类型总数
    public abstract int getBodyTypeCount();
}
