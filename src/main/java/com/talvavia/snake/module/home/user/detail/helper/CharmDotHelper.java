package com.talvavia.snake.module.home.user.detail.helper;

import android.content.Context;

import com.talvavia.snake.helper.pref.PrefManager;

/**
 * Whether the charm red dot (new charm since the charm rank was last opened) shows.
 */
public class CharmDotHelper {

    private static final String KEY = "charm_dot_visible";

    public static void refreshDot(Context context, boolean visible) {
        PrefManager.getInstance().putBoolean(KEY, visible);
    }
}
