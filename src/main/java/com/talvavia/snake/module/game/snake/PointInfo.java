/*
 * A mutable waypoint shared by reference between a body list and the collision mesh; snakeInfo
 * names its owner so collisions can skip a snake's own points.
 */
package com.talvavia.snake.module.game.snake;

/**
 * 身体路点(GL坐标)
 */
public class PointInfo {

    public float x;
    public float y;
    public float direction;
    public float protectionRadius;
    public SnakeInfo snakeInfo;

    /**
     * 设置路点位置与朝向；range为身体半宽，作为碰撞半径
     */
    public void setPointsByDirection(float range, float x, float y, float direction) {
        this.x = x;
        this.y = y;
        this.direction = direction;
        this.protectionRadius = range;
    }
}
