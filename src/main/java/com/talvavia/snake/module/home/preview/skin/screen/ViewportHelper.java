/*
 * Process-wide store for the preview's pixel width and height; both read 0 until they are set, and
 * every caller shares the same values.
 */
package com.talvavia.snake.module.home.preview.skin.screen;

/**
 * 预览画面的像素尺寸
 */
public class ViewportHelper {
    private static int viewWidth;
    private static int viewHeight;

    public static void setViewWidth(int width) {
        viewWidth = width;
    }

    public static void setViewHeight(int height) {
        viewHeight = height;
    }

    public static int getViewWidth() {
        return viewWidth;
    }

    public static int getViewHeight() {
        return viewHeight;
    }
}
