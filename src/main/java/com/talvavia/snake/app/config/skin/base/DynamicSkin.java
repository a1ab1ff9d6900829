/*
 * Builds an animated snake skin from a skin config and turns its image URL lists into OpenGL
 * textures. fromConfig copies the head, tail and body URL lists, frame timings and frame rules, in
 * normal and speed-up variants, out of the config's dynamic resource. A caller then checks
 * isSkinLoaded before asking for textures or bitmap sizes. Texture getters load one texture per
 * URL in list order. Bitmap-size getters read only the first image of each part.
 */
package com.talvavia.snake.app.config.skin.base;

import com.talvavia.snake.app.config.skin.SkinCacheUtil;
import com.talvavia.snake.app.config.skin.SkinConfig;
import com.talvavia.snake.app.config.skin.SkinResourceConfig;
import com.talvavia.snake.module.game.gl.GlResources;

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
    /**
     * Frame rules per part. Each row is one sequence of texture indexes, and getBodyTypeCount
     * treats the row length of the body rules as the number of body part types.
     */
    public int[][] dynamic_head_rules;
    public int[][] dynamic_head_rules_speedup;
    public int[][] dynamic_tail_rules;
    public int[][] dynamic_tail_rules_speedup;
    public int[][] dynamic_body_rules;
    public int[][] dynamic_body_rules_speedup;

    /**
     * Stores the same list and array references held by the config rather than copies, so later
     * changes to the config's lists show up here. It must run before any getter, because every
     * getter reads these fields.
     */
    public void fromConfig(SkinConfig skinConfig) {
        SkinResourceConfig.DynamicResource dynamicResource = skinConfig.resourceConfig.dynamicResource;
        this.dynamic_head_img_urls = dynamicResource.dynamic_head_img_urls;
        this.dynamic_tail_img_urls = dynamicResource.dynamic_tail_img_urls;
        this.dynamic_body_img_urls = dynamicResource.dynamic_body_img_urls;
        this.dynamic_head_turn_time = dynamicResource.dynamic_head_turn_time;
        this.dynamic_head_turn_time_speedup = dynamicResource.dynamic_head_turn_time_speedup;
        this.dynamic_tail_turn_time = dynamicResource.dynamic_tail_turn_time;
        this.dynamic_tail_turn_time_speedup = dynamicResource.dynamic_tail_turn_time_speedup;
        this.dynamic_body_rules_turn_time = dynamicResource.dynamic_body_rules_turn_time;
        // The source field's name orders its words differently from this field, so match by
        // meaning when renaming either one.
        this.dynamic_body_rules_turn_time_speedup = dynamicResource.dynamic_body_rules_speedup_turn_time;
        this.dynamic_head_rules = dynamicResource.dynamic_head_rules;
        this.dynamic_head_rules_speedup = dynamicResource.dynamic_head_rules_speedup;
        this.dynamic_tail_rules = dynamicResource.dynamic_tail_rules;
        this.dynamic_tail_rules_speedup = dynamicResource.dynamic_tail_rules_speedup;
        this.dynamic_body_rules = dynamicResource.dynamic_body_rules;
        this.dynamic_body_rules_speedup = dynamicResource.dynamic_body_rules_speedup;
    }

    @Override
    public boolean isSkinLoaded() {
        // Loaded means every URL in all three lists is cached. Any missing head, tail or body
        // image makes the whole skin report unloaded.
        return SkinCacheUtil.isSkinCached(dynamic_head_img_urls) && SkinCacheUtil.isSkinCached(dynamic_tail_img_urls) && SkinCacheUtil.isSkinCached(dynamic_body_img_urls);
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
     * Calls GlResources.loadTexture once per URL on every call, so calling it twice loads every
     * texture twice. An empty list gives an empty array.
     */
    private int[] getTextures(ArrayList<String> imageUrls) {
        int[] res = new int[imageUrls.size()];
        for (int i = 0; i < res.length; i++) {
            res[i] = GlResources.loadTexture(imageUrls.get(i));
        }
        return res;
    }

    @Override
    public GlResources.BitmapInfo getHeadBitmapInfo() {
        // Only the first head frame is measured, so all head frames are expected to share its
        // size. An empty list passes an empty string instead of failing on get(0).
        String imageUrl = dynamic_head_img_urls.size() > 0 ? dynamic_head_img_urls.get(0) : "";
        return GlResources.getBitmapInfo(imageUrl);
    }

    @Override
    public GlResources.BitmapInfo getTailBitmapInfo() {
        String imageUrl = dynamic_tail_img_urls.size() > 0 ? dynamic_tail_img_urls.get(0) : "";
        return GlResources.getBitmapInfo(imageUrl);
    }

    @Override
    public GlResources.BitmapInfo getBodyBitmapInfo() {
        String imageUrl = dynamic_body_img_urls.size() > 0 ? dynamic_body_img_urls.get(0) : "";
        return GlResources.getBitmapInfo(imageUrl);
    }

    @Override
    public int getBodyTypeCount() {
        // Needs at least one body rule row, otherwise indexing row 0 throws. For example, rules
        // {{0,1,2},{2,1,0}} give a count of 3.
        return dynamic_body_rules[0].length;
    }
}
