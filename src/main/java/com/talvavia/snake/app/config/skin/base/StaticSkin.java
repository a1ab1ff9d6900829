/*
 * Holds a non-animated snake skin: one head URL, a list of body URLs and one tail URL taken from
 * the config's static resource. It reports whether all of them are cached, turns them into OpenGL
 * texture IDs and gives bitmap sizes. When the tail URL is empty, both the tail texture and the
 * tail size fall back to the default tail image.
 */
package com.talvavia.snake.app.config.skin.base;

import android.text.TextUtils;

import com.talvavia.snake.app.config.skin.SkinCacheUtil;
import com.talvavia.snake.app.config.skin.SkinConfig;
import com.talvavia.snake.app.config.skin.SkinResourceConfig;
import com.talvavia.snake.module.game.gl.GlResources;
import com.talvavia.snake.module.game.skin.DefaultSkinImages;

import java.util.ArrayList;

public class StaticSkin extends BaseSkin {
	public String snake_head_img_url;
    public ArrayList<String> snake_body_img_urls;
    public String snake_tail_img_url;

    public void fromConfig(SkinConfig skinConfig) {
        SkinResourceConfig.StaticResource staticResource = skinConfig.resourceConfig.staticResource;
        this.snake_head_img_url = staticResource.snake_head_img_url;
        this.snake_body_img_urls = staticResource.snake_body_img_urls;
        this.snake_tail_img_url = staticResource.snake_tail_img_url;
    }

    @Override
    public boolean isSkinLoaded() {
        // Passes both single URLs and the body list to the cache check. Loading the textures
        // should wait until this returns true.
        return SkinCacheUtil.isSkinCached(snake_head_img_url) && SkinCacheUtil.isSkinCached(snake_body_img_urls) && SkinCacheUtil.isSkinCached(snake_tail_img_url);
    }

    public int getHeadTextures() {
        return GlResources.loadTexture(snake_head_img_url);
    }

    public int getTailTextures() {
        // A null or empty tail URL loads the default tail texture, so a skin without a tail still
        // renders a tail.
        return TextUtils.isEmpty(snake_tail_img_url) ? GlResources.loadTexture(DefaultSkinImages.DEFAULT_TAIL_URL) : GlResources.loadTexture(snake_tail_img_url);
    }

    @Override
    public int[] getBodyTextures() {
        // Body texture IDs follow the order of the body URLs. getBodyTypeCount returns the same
        // list's size, so index i in this array is body type i.
        int[] res = new int[snake_body_img_urls.size()];
        for (int i = 0; i < res.length; i++) {
            res[i] = GlResources.loadTexture(snake_body_img_urls.get(i));
        }
        return res;
    }

    @Override
    public GlResources.BitmapInfo getHeadBitmapInfo() {
        return GlResources.getBitmapInfo(snake_head_img_url);
    }

    @Override
    public GlResources.BitmapInfo getTailBitmapInfo() {
        return GlResources.getBitmapInfo(TextUtils.isEmpty(snake_tail_img_url) ? DefaultSkinImages.DEFAULT_TAIL_URL : snake_tail_img_url);
    }

    @Override
    public GlResources.BitmapInfo getBodyBitmapInfo() {
        // Only the first body image is measured. An empty list passes an empty string.
        String imageUrl = snake_body_img_urls.size() > 0 ? snake_body_img_urls.get(0) : "";
        return GlResources.getBitmapInfo(imageUrl);
    }

    @Override
    public int getBodyTypeCount() {
        return snake_body_img_urls.size();
    }
}
