/*
 * Process-wide mutable aspect ratio and visible x, y extents, each starting at 1.
 */
package com.talvavia.snake.module.home.preview.skin.screen;

/**
 * 预览画面的宽高比与 x、y 方向的可视范围（±scaleX, ±scaleY）
 */
public class ScreenMetrics {
    public static float aspectRatio = 1.0f;
    public static float scaleX = 1.0f;
    public static float scaleY = 1.0f;
}
