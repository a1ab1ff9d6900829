/*
 * Holds per-snake heading state: the target is kept in [0, 2π), and each moveByDirection call
 * turns the heading toward it by at most TURN_RAD_PER_FRAME and then sets that frame's dx and dy.
 */
package com.talvavia.snake.module.game.snake;

import com.talvavia.snake.module.game.util.CoordUtil;

/**
 * 头部移动：当前方向逐帧转向目标方向
 */
public class MoveInfo {

    private static final float PI2 = (float) (Math.PI * 2);

    public float dx;
    public float dy;
    // 初始身体沿+x排在头部后方，所以默认朝-x方向前进
    public float cur_direction = (float) Math.PI;
    public float target_rad = (float) Math.PI;

    public void setTargetDirection(float rad) {
        target_rad = normalize(rad);
    }

    /**
     * 向当前方向移动space(px)，得到本帧GL位移dx,dy
     */
    public void moveByDirection(float space) {
        // Maps the difference into (−π, π] so the snake turns the shorter way. From current 0.1 to
        // target 6.2 the diff is 6.1, which becomes −0.18, so the new heading is 0.1 − 0.12,
        // normalised to about 6.263.
        float diff = normalize(target_rad - cur_direction);
        if (diff > Math.PI) {
            diff -= PI2;
        }
        if (Math.abs(diff) <= GameConfig.TURN_RAD_PER_FRAME) {
            cur_direction = target_rad;
        } else {
            cur_direction = normalize(cur_direction + (diff > 0 ? GameConfig.TURN_RAD_PER_FRAME : -GameConfig.TURN_RAD_PER_FRAME));
        }
        float len = CoordUtil.screenSize2GLSize(space);
        dx = (float) (len * Math.cos(cur_direction));
        dy = (float) (len * Math.sin(cur_direction));
    }

    private static float normalize(float rad) {
        // Java's % keeps the sign of the dividend, so a negative remainder needs 2π added.
        rad = rad % PI2;
        return rad < 0 ? rad + PI2 : rad;
    }
}
