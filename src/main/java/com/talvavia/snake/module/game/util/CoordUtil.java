/*
 * Converts screen pixel lengths to GL lengths, where the visible height spans 2 * camera_top
 * units, and measures the angle between two 2D vectors.
 */
package com.talvavia.snake.module.game.util;

/**
 * 屏幕坐标与GL坐标换算。GL中屏幕高为2个单位（camera_top=1），宽为 2*rate。
 */
public class CoordUtil {

    public static float rate = 1.0f;        // 屏幕宽高比
    public static float camera_left = 1.0f;
    public static float camera_top = 1.0f;

    /**
     * 屏幕像素长度转GL长度
     */
    public static float screenSize2GLSize(float size) {
        // Worked example: with camera_top 1 on a 1920-pixel-tall screen, 960 pixels become 1.0 GL
        // unit.
        return size * 2.0f * camera_top / ScreenUtil.getScreenHeight();
    }

    /**
     * 向量(dx,dy)与(vx,vy)的夹角，0..π
     */
    public static float getVectorRadians(float dx, float dy, float vx, float vy) {
        double len = Math.sqrt(dx * dx + dy * dy) * Math.sqrt(vx * vx + vy * vy);
        // A zero-length vector has no direction, so 0 is returned rather than dividing by zero.
        if (len == 0) {
            return 0;
        }
        double cos = (dx * vx + dy * vy) / len;
        // Rounding can push the cosine slightly outside [-1, 1], where acos would return NaN.
        if (cos > 1) {
            cos = 1;
        } else if (cos < -1) {
            cos = -1;
        }
        return (float) Math.acos(cos);
    }
}
