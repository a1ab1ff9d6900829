/*
 * Immutable result of the first preview draw: whether the snake body appeared, and how many
 * vertices it used.
 */
package com.talvavia.snake.module.home.preview.skin.scene;

/**
 * 第一次画出预览：是否画出了蛇身，用了多少顶点
 */
public class SkinLoadResult {
    public final boolean success;
    public final int vertexCount;

    public SkinLoadResult(boolean success, int vertexCount) {
        this.success = success;
        this.vertexCount = vertexCount;
    }
}
