/*
 * Holds shared tuning constants. The map half-sizes are derived from CoordUtil's camera extents,
 * so they change whenever those extents change.
 */
package com.talvavia.snake.module.game.snake;

import com.talvavia.snake.module.game.util.CoordUtil;

/**
 * 离线游戏参数
 */
public class GameConfig {

    public static float factor = 1;                        // 绘制缩放因子

    public static final int MAP_WIDTH = 6;                 // 地图宽为屏幕宽的倍数
    public static final int MAP_HEIGHT = 6;                // 地图高为屏幕高的倍数

    public static final int PER_NODE_POINT_COUNT = 8;      // 每节身体的路点数
    public static final float DEFAULT_BODY_RADIUS = 20f;   // 身体半径(px)
    public static final int FRAMES_COUNT_FOR_DROP_FOOD = 10; // 加速时每隔多少帧掉落一次

    public static final float TURN_RAD_PER_FRAME = 0.12f;  // 每帧最大转向弧度

    public static int getEatFoodForIncreaseNode() {
        return 6;
    }

    /** 地图半宽(GL) */
    public static float getMapHalfWidth() {
        // For example, camera_left = 1 gives a half-width of 6, so the map spans −6 to 6.
        return CoordUtil.camera_left * MAP_WIDTH;
    }

    /** 地图半高(GL) */
    public static float getMapHalfHeight() {
        return CoordUtil.camera_top * MAP_HEIGHT;
    }
}
