/*
 * A thin facade over DensityUtil that keeps these method names. Every method delegates, and the
 * Context argument is ignored.
 */
package com.talvavia.snake.module.game.util;

import android.content.Context;
import android.graphics.Point;

/**
 * dp conversions and the screen size (see DensityUtil).
 */
public class DimenUtil {
    /**
     * Read once when the class is first loaded, so unlike DensityUtil.getDensity it is not
     * refreshed after a rotation.
     */
    public static float density = DensityUtil.getDensity();

    public static int dp2px(float dp) {
        return DensityUtil.dpToPx(dp);
    }

    public static int dpToPx(float dp) {
        return DensityUtil.dpToPx(dp);
    }

    public static int getScreenWidth() {
        return DensityUtil.getScreenWidth();
    }

    public static int getScreenHeight() {
        return DensityUtil.getScreenHeight();
    }

    public static Point getScreenSize(Context context) {
        return DensityUtil.getScreenSize();
    }
}
