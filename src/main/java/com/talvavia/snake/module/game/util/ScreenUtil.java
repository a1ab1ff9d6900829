package com.talvavia.snake.module.game.util;

/**
 * The game's screen helpers: the real screen size and dp conversions (see DensityUtil).
 */
public class ScreenUtil {
    public static int getScreenWidth() {
        return DensityUtil.getScreenWidth();
    }

    public static int getScreenHeight() {
        return DensityUtil.getScreenHeight();
    }

    public static int dip2px(float dp) {
        return DensityUtil.dpToPx(dp);
    }

    public static int dpToPx(float dp) {
        return DensityUtil.dpToPx(dp);
    }

    public static int px2dp(float px) {
        return DensityUtil.px2dp(px);
    }
}
