/*
 * Resolves a skin's textures and sizes for rendering the snake's head, body and tail. The
 * constructor picks the dynamic or static path from skinInfo.is_dynamic_skin. For dynamic skins it
 * builds a normal and a speed-up FrameInfo per part. For static skins it fills fixed texture ID
 * arrays. Each frame, the renderer calls the getFrame*TextureIds methods with the speed-up flag to
 * get the current IDs.
 */
package com.talvavia.snake.app.config.skin.frame;

import com.talvavia.snake.app.config.skin.SkinInfo;
import com.talvavia.snake.app.config.skin.base.DynamicSkin;
import com.talvavia.snake.module.game.gl.GlResources;

//帧动画的贴图信息
public class TextureInfo {
	/**
	 * Read again on every getFrame call to choose the dynamic or static path, so its
	 * is_dynamic_skin flag must not change after construction.
	 */
	private SkinInfo skinInfo;

    /**
     * Set only for dynamic skins. They stay null for static skins, which is why each getter checks
     * the skin type before using them.
     */
    public FrameInfo headInfo, tailInfo, bodyInfo;
    public FrameInfo headInfoSpeedup, tailInfoSpeedup, bodyInfoSpeedup;

    /**
     * Loads every texture at construction, so it must run where GlResources.loadTexture works, and
     * after the skin's images are cached.
     */
    public TextureInfo(SkinInfo skinInfo) {
        this.skinInfo = skinInfo;
        initBody(); // 初始化身体
        initHead(); // 初始化头
        initTail(); // 初始化尾巴
    }

    /**
     * 初始化身体
     */
    private void initBody() {
        if (skinInfo.is_dynamic_skin) {
            DynamicSkin dynamicSkin = skinInfo.dynamicSkin;
            // getBodyTextures runs twice, so the normal and speed-up FrameInfos get separate
            // arrays, and each body texture is loaded twice.
            bodyInfo = new FrameInfo(dynamicSkin.dynamic_body_rules_turn_time, dynamicSkin.dynamic_body_rules, dynamicSkin.getBodyTextures());
            bodyInfoSpeedup = new FrameInfo(dynamicSkin.dynamic_body_rules_turn_time_speedup, dynamicSkin.dynamic_body_rules_speedup, dynamicSkin.getBodyTextures());
            //初始化身体长宽
            initBodySize(dynamicSkin.getBodyBitmapInfo());
        } else {
            // Static body textures go into body_ids, and the FrameInfo fields stay null.
            body_ids = skinInfo.staticSkin.getBodyTextures();
            //初始化身体长宽
            initBodySize(skinInfo.staticSkin.getBodyBitmapInfo());
        }
    }

    /**
     * 初始化头
     */
    private void initHead() {
        if (skinInfo.is_dynamic_skin) {
            DynamicSkin dynamicSkin = skinInfo.dynamicSkin;
            headInfo = new FrameInfo(dynamicSkin.dynamic_head_turn_time, dynamicSkin.dynamic_head_rules, dynamicSkin.getHeadTextureArray());
            headInfoSpeedup = new FrameInfo(dynamicSkin.dynamic_head_turn_time_speedup, dynamicSkin.dynamic_head_rules_speedup, dynamicSkin.getHeadTextureArray());
            //初始化头长宽
            initHeadSize(dynamicSkin.getHeadBitmapInfo());
        } else {
            // A static head has one texture, kept in a one-element array so both skin types return
            // int[] from getFrameHeadTextureIds.
            head_id[0] = skinInfo.staticSkin.getHeadTextures();
            //初始化头长宽
            initHeadSize(skinInfo.staticSkin.getHeadBitmapInfo());
        }

        // The anchor is copied for both skin types, outside the branch.
        snake_head_anchor_y_pos = skinInfo.snake_head_anchor_y_pos;
    }

    /**
     * 初始化尾巴
     */
    private void initTail() {
        if (skinInfo.is_dynamic_skin) {
            DynamicSkin dynamicSkin = skinInfo.dynamicSkin;
            tailInfo = new FrameInfo(dynamicSkin.dynamic_tail_turn_time, dynamicSkin.dynamic_tail_rules, dynamicSkin.getTailTextureArray());
            tailInfoSpeedup = new FrameInfo(dynamicSkin.dynamic_tail_turn_time_speedup, dynamicSkin.dynamic_tail_rules_speedup, dynamicSkin.getTailTextureArray());
            //初始化尾巴长宽
            initTailSize(dynamicSkin.getTailBitmapInfo());
            snake_tail_anchor_y_pos = skinInfo.snake_tail_anchor_y_pos;
        } else {
            tail_id[0] = skinInfo.staticSkin.getTailTextures();
            //初始化尾巴长宽
            initTailSize(skinInfo.staticSkin.getTailBitmapInfo());
            snake_tail_anchor_y_pos = skinInfo.snake_tail_anchor_y_pos;
        }
    }


    public float snake_head_anchor_y_pos;
    public float snake_tail_anchor_y_pos;

    ////////////////  静态皮肤资源ID  BEGIN  ////////////////
    public int[] head_id = new int[1];
    public int[] tail_id = new int[1];
    public int[] body_ids;
    /**
     * The 100 defaults are replaced by initBodySize during construction. Head and tail sizes start
     * at 0 until their init methods run.
     */
    public int bodyW = 100;
    public int bodyH = 100;
    public int headW;
    public int headH;
    public int tailW;
    public int tailH;
    ////////////////  静态皮肤资源ID  END  ///////////

    /**
     * 获取当前帧的身体贴图ID数组，动态皮肤按是否加速选择帧信息，静态皮肤返回固定的贴图ID数组
     */
    public int[] getFrameBodyTextureIds(boolean isSpeedUp) {
        // isSpeedUp only matters for dynamic skins. Static skins return the same array every
        // frame, so a caller that writes into it changes what later frames get.
        if (skinInfo.is_dynamic_skin) {
            FrameInfo bodyFrameInfo = isSpeedUp ? bodyInfoSpeedup : bodyInfo;
            return bodyFrameInfo.getFrameTextures();
        }

        return body_ids;
    }

    /**
     * 获取当前帧的头部贴图ID数组，动态皮肤按是否加速选择帧信息，静态皮肤返回固定的贴图ID数组
     */
    public int[] getFrameHeadTextureIds(boolean isSpeedUp) {
        if (skinInfo.is_dynamic_skin) {
            FrameInfo headFrameInfo = isSpeedUp ? headInfoSpeedup : headInfo;
            return headFrameInfo.getFrameTextures();
        }

        return head_id;
    }

    /**
     * 获取当前帧的尾部贴图ID数组，动态皮肤按是否加速选择帧信息，静态皮肤返回固定的贴图ID数组
     */
    public int[] getFrameTailTextureIds(boolean isSpeedUp) {
        if (skinInfo.is_dynamic_skin) {
            FrameInfo tailFrameInfo = isSpeedUp ? tailInfoSpeedup : tailInfo;
            return tailFrameInfo.getFrameTextures();
        }

        return tail_id;
    }

    /**
     * Takes the width and height of the part's first image, so the part's other frames are drawn
     * at that size.
     */
    public void initBodySize(GlResources.BitmapInfo bitmapInfo) {
        bodyW = bitmapInfo.width;
        bodyH = bitmapInfo.height;
    }

    public void initHeadSize(GlResources.BitmapInfo bitmapInfo) {
        headW = bitmapInfo.width;
        headH = bitmapInfo.height;
    }

    public void initTailSize(GlResources.BitmapInfo bitmapInfo) {
        tailW = bitmapInfo.width;
        tailH = bitmapInfo.height;
    }
}
