/*
 * Exposes the static head, body and tail URLs of a parsed SkinResourceConfig as a BaseSkin,
 * sharing the config's body list rather than copying it. fromConfig must run before the other
 * methods, which look up textures and bitmap info in TextureCache by these URLs.
 */
package com.talvavia.snake.config.skin.base;

import android.text.TextUtils;

import com.talvavia.snake.config.skin.SkinCacheUtil;
import com.talvavia.snake.config.skin.SkinConfig;
import com.talvavia.snake.config.skin.SkinResourceConfig;
import com.talvavia.snake.module.game.skin.SkinConfigManager;
import com.talvavia.snake.module.game.texture.TextureCache;

import java.util.ArrayList;

public class StaticSkin extends BaseSkin{
    //蛇头
    public String snake_head_img_url;
    //每节蛇身
    public ArrayList<String> snake_body_img_urls;
    //蛇尾
    public String snake_tail_img_url;

    public void fromConfig(SkinConfig skinConfig){

        SkinResourceConfig resourceConfig = skinConfig.resourceConfig;

        SkinResourceConfig.StaticResource staticResource = resourceConfig.staticResource;
        snake_head_img_url = staticResource.snake_head_img_url;
        snake_body_img_urls = staticResource.snake_body_img_urls;
        snake_tail_img_url = staticResource.snake_tail_img_url;
    }

    @Override
    public boolean isSkinLoaded(){
        // True only when the head URL, the whole body list and the tail URL all pass
        // SkinCacheUtil.isSkinCached.
        return SkinCacheUtil.isSkinCached(snake_head_img_url)
                && SkinCacheUtil.isSkinCached(snake_body_img_urls)
                && SkinCacheUtil.isSkinCached(snake_tail_img_url);
    }

    public int getHeadTextures() {
        return TextureCache.getTexture(snake_head_img_url);
    }

    public int getTailTextures() {
        // A null or empty tail URL falls back to the texture for
        // SkinConfigManager.DEFAULT_TAIL_IMG_URL. getTailBitmapInfo below has no such fallback.
        return TextUtils.isEmpty(snake_tail_img_url) ? TextureCache.getTexture(SkinConfigManager.DEFAULT_TAIL_IMG_URL) : TextureCache.getTexture(snake_tail_img_url);
    }

    @Override
    public int[] getBodyTextures() {
        // One texture per body URL, in list order, so the result length matches getBodyTypeCount.
        int size = snake_body_img_urls.size();

        int[] tmp_textures = new int[size];
        for (int i = 0; i < size; i++) {
            tmp_textures[i] = TextureCache.getTexture(snake_body_img_urls.get(i));
        }

        return tmp_textures;
    }

    @Override
    public TextureCache.BitmapInfo getHeadBitmapInfo() {
        return TextureCache.getBitmapInfo(snake_head_img_url);
    }

    @Override
    public TextureCache.BitmapInfo getTailBitmapInfo() {
        return TextureCache.getBitmapInfo(snake_tail_img_url);
    }

    @Override
    public TextureCache.BitmapInfo getBodyBitmapInfo() {
        return TextureCache.getBitmapInfo(snake_body_img_urls.size() > 0 ? snake_body_img_urls.get(0) : "");
    }

    @Override
    public int getBodyTypeCount() {
        // Each body URL counts as one body type, whereas DynamicSkin counts the length of its
        // first body rule row.
        return snake_body_img_urls.size();
    }
}
