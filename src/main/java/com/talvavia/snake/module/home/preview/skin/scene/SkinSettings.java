/*
 * Shared, mutable body-width scale, plus a fixed half-width for the preview.
 */
package com.talvavia.snake.module.home.preview.skin.scene;

/**
 * 预览里蛇身的粗细缩放
 */
public class SkinSettings {
    public static float scale = 1.0f;
    public static final float HALF_WIDTH = 0.08f;
}
