/*
 * Mutable position, texture slot, kind and eaten flag of one pellet, shared by the factories, the
 * collision mesh and the draw code.
 */
package com.talvavia.snake.module.game.food;

/**
 * 地图上的食物、加速掉落物和残骸
 */
public class FoodInfo {

    public static final int TYPE_FOOD = 1;
    public static final int TYPE_WRECK = 2;
    public static final int TYPE_DROP = 3;

    public float x;
    public float y;
    public int zorder = 1;   // 纹理序号+1
    public int type = TYPE_FOOD;
    public boolean isEaten = false;

    public FoodInfo(float x, float y, int type) {
        this.x = x;
        this.y = y;
        this.type = type;
    }
}
