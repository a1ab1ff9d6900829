/*
 * Exposes the dynamic image lists and rule tables of a parsed SkinResourceConfig as a BaseSkin.
 * fromConfig must run first, and it copies references, so the lists and arrays are shared with the
 * config object. Texture arrays use every URL of a list, while bitmap info uses only its first
 * URL. Both are looked up in TextureCache by URL.
 */
package com.talvavia.snake.config.skin.base;

import com.talvavia.snake.config.skin.SkinCacheUtil;
import com.talvavia.snake.config.skin.SkinConfig;
import com.talvavia.snake.config.skin.SkinResourceConfig;
import com.talvavia.snake.module.game.texture.TextureCache;

import java.util.ArrayList;

public class DynamicSkin extends BaseSkin {
    public ArrayList<String> dynamic_head_img_urls;

    public ArrayList<String> dynamic_tail_img_urls;

    public ArrayList<String> dynamic_body_img_urls;

    public int[] dynamic_head_turn_time;
    public int[] dynamic_head_turn_time_speedup;

    public int[] dynamic_tail_turn_time;
    public int[] dynamic_tail_turn_time_speedup;

    public int[] dynamic_body_rules_turn_time;
    public int[] dynamic_body_rules_turn_time_speedup;

    public int[][] dynamic_head_rules;
    public int[][] dynamic_head_rules_speedup;

    public int[][] dynamic_tail_rules;
    public int[][] dynamic_tail_rules_speedup;

    public int[][] dynamic_body_rules;
    public int[][] dynamic_body_rules_speedup;

    /**
     * Needs a config parsed as dynamic, otherwise every field here becomes null. The body speedup
     * turn times come from the config field that has speedup before turn_time.
     */
    public void fromConfig(SkinConfig skinConfig) {
        SkinResourceConfig resourceConfig = skinConfig.resourceConfig;

        SkinResourceConfig.DynamicResource dynamicResource = resourceConfig.dynamicResource;
        dynamic_head_img_urls = dynamicResource.dynamic_head_img_urls;
        dynamic_tail_img_urls = dynamicResource.dynamic_tail_img_urls;
        dynamic_body_img_urls = dynamicResource.dynamic_body_img_urls;


        this.dynamic_head_turn_time = dynamicResource.dynamic_head_turn_time;
        this.dynamic_head_turn_time_speedup = dynamicResource.dynamic_head_turn_time_speedup;
        this.dynamic_tail_turn_time = dynamicResource.dynamic_tail_turn_time;
        this.dynamic_tail_turn_time_speedup = dynamicResource.dynamic_tail_turn_time_speedup;
        this.dynamic_body_rules_turn_time = dynamicResource.dynamic_body_rules_turn_time;
        this.dynamic_body_rules_turn_time_speedup = dynamicResource.dynamic_body_rules_speedup_turn_time;

        this.dynamic_head_rules = dynamicResource.dynamic_head_rules;
        this.dynamic_head_rules_speedup = dynamicResource.dynamic_head_rules_speedup;
        this.dynamic_tail_rules = dynamicResource.dynamic_tail_rules;
        this.dynamic_tail_rules_speedup = dynamicResource.dynamic_tail_rules_speedup;
        this.dynamic_body_rules = dynamicResource.dynamic_body_rules;
        this.dynamic_body_rules_speedup = dynamicResource.dynamic_body_rules_speedup;

    }

    @Override
    public boolean isSkinLoaded(){
        // True only when all three URL lists pass SkinCacheUtil.isSkinCached; evaluation stops at
        // the first list that fails.
        return SkinCacheUtil.isSkinCached(dynamic_head_img_urls)
                && SkinCacheUtil.isSkinCached(dynamic_tail_img_urls)
                && SkinCacheUtil.isSkinCached(dynamic_body_img_urls);
    }

    @Override
    public int[] getBodyTextures() {
        return getTextures(dynamic_body_img_urls);
    }

    public int[] getHeadTextureArray() {
        return getTextures(dynamic_head_img_urls);
    }

    public int[] getTailTextureArray() {
        return getTextures(dynamic_tail_img_urls);
    }

    /**
     * Index i of the result is the texture for URL i, and an empty list gives an empty array.
     */
    private int[] getTextures(ArrayList<String> dynamic_img_urls) {
        int size = dynamic_img_urls.size();

        int[] tmp_textures = new int[size];
        for (int i = 0; i < size; i++) {
            tmp_textures[i] = TextureCache.getTexture(dynamic_img_urls.get(i));
        }

        return tmp_textures;
    }

    @Override
    public TextureCache.BitmapInfo getHeadBitmapInfo() {
        // An empty head list passes an empty string instead of calling get(0). The tail and body
        // getters below do the same.
        return TextureCache.getBitmapInfo(dynamic_head_img_urls.size() > 0 ? dynamic_head_img_urls.get(0) : "");
    }

    @Override
    public TextureCache.BitmapInfo getTailBitmapInfo() {
        return TextureCache.getBitmapInfo(dynamic_tail_img_urls.size() > 0 ? dynamic_tail_img_urls.get(0) : "");
    }

    @Override
    public TextureCache.BitmapInfo getBodyBitmapInfo() {
        return TextureCache.getBitmapInfo(dynamic_body_img_urls.size() > 0 ? dynamic_body_img_urls.get(0) : "");
    }

    @Override
    public int getBodyTypeCount() {
        // Counts the entries in the first body rule row, which always exists because parseRules
        // returns at least one row. For example, [[0,1,2],[2,1,0]] gives 3, while a flat [0,1,2]
        // has one-element rows and gives 1.
        return dynamic_body_rules[0].length;
    }
}
