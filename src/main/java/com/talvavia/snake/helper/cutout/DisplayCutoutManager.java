package com.talvavia.snake.helper.cutout;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.talvavia.snake.activity.BaseActivity;

/**
 * The notch of the screen the app shows on, read from the front activity's window; null when the
 * screen has none (or before Android 9).
 */
public class DisplayCutoutManager {
    public static DisplayCutoutInfo getCutoutInfo() {
        Activity activity = BaseActivity.getCurrentActivity();
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return null;
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout == null) return null;
        return new DisplayCutoutInfo(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop());
    }

    public static DisplayCutoutInfo getCutout() {
        return getCutoutInfo();
    }
}
