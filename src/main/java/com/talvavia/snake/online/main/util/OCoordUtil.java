package com.talvavia.snake.online.main.util;

/**
 * Screen pixels to GL units of the online game (the renderer sets glPerPixel from gl_h and the
 * surface height), and vector angles.
 */
public class OCoordUtil {
    public static float glPerPixel = 1f;

    public static float screenSize2GLSize(float size) {
        return size * glPerPixel;
    }

    /**
     * The vector's direction in radians, in [0, 2π).
     */
    public static float getAngle(float dx, float dy) {
        double rad = Math.atan2(dy, dx);
        if (rad < 0) {
            rad += 2 * Math.PI;
        }
        return (float) rad;
    }
}
