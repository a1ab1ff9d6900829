/*
 * Global mutable scale factor, starting at 1.0, read directly as a static field.
 */
package com.talvavia.snake.module.game.config;

/**
 * 画面缩放：GL 场景里的长度都乘以它
 */
public class GameSettings {
    public static float scale = 1.0f;
}
