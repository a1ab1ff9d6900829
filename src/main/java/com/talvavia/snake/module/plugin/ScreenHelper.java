/*
 * Re-runs DensityUtil.init on a configuration change so that later size conversions use the new
 * screen.
 */
package com.talvavia.snake.module.plugin;

import android.app.Activity;

import com.talvavia.snake.module.game.util.DensityUtil;

/**
 * 屏幕旋转等配置变化后重新读取屏幕尺寸
 */
public class ScreenHelper {

    public static void onConfigurationChanged(Activity activity) {
        DensityUtil.init();
    }
}
