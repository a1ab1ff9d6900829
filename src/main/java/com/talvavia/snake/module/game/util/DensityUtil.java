/*
 * Caches the display density, the real screen size and the orientation, all read from the
 * application context, and converts between dp and pixels. Every getter calls check first. check
 * reads the display again when nothing has been read yet (density still 0) or the configuration
 * orientation has changed, so callers never need to call init themselves. All the dp conversion
 * variants funnel into dpToPx, and their Context arguments are ignored.
 */
package com.talvavia.snake.module.game.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.talvavia.snake.base.SkApplication;

/**
 * dp to px and the real screen size, from the application's display.
 */
public class DensityUtil {
    private static float density;
    private static int screenWidth;
    private static int screenHeight;
    private static int orientation;

    /**
     * Reads the density and the real (whole) screen size.
     */
    public static void init() {
        Context ctx = SkApplication.getInstance();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        // getRealMetrics includes the system bars, so the stored size is the whole physical screen
        // rather than the app window.
        wm.getDefaultDisplay().getRealMetrics(dm);
        orientation = ctx.getResources().getConfiguration().orientation;
        density = dm.density;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /** Reads the display again the first time and after a rotation. */
    private static void check() {
        // Because orientation is compared with the current configuration, width and height are
        // refreshed after a rotation without any explicit init.
        if (density == 0 || orientation != SkApplication.getInstance().getResources().getConfiguration().orientation) init();
    }

    public static float getDensity() {
        check();
        return density;
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest integer. Worked
        // example: 10 dp at density 2.75 is 27.5, and 27.5 + 0.5 gives 28 px.
        return (int) (dp * getDensity() + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dpToPx(dp);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(dp);
    }

    public static int dip(float dp) {
        return dpToPx(dp);
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }

    public static int px2dp(float px) {
        // Same rounding in the other direction. Worked example: 28 px at density 2.75 is about
        // 10.18, and adding 0.5 truncates to 10 dp.
        return (int) (px / getDensity() + 0.5f);
    }

    public static int getScreenWidth() {
        check();
        return screenWidth;
    }

    public static int getScreenHeight() {
        check();
        return screenHeight;
    }

    public static Point getScreenSize() {
        return new Point(getScreenWidth(), getScreenHeight());
    }
}
