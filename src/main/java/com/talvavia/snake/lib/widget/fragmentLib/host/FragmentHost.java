/*
 * Contract for a container that adds and removes full-screen overlay views and exposes its
 * Context.
 */
package com.talvavia.snake.lib.widget.fragmentLib.host;

import android.content.Context;
import android.view.View;

/**
 * 承载全屏浮层视图的容器
 */
public interface FragmentHost {
    Context getContext();

    void showView(View view);

    void removeView(View view);
}
