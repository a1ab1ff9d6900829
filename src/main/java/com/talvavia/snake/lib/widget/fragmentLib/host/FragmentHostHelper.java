/*
 * Builds a FragmentHost over an Activity's android.R.id.content layout. Each call creates a new
 * anonymous host that captures the activity and that layout, so hosts are not shared between
 * calls.
 */
package com.talvavia.snake.lib.widget.fragmentLib.host;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvavia.snake.lib.widget.fragmentLib.FragmentLayoutWrapper;

/**
 * 以 Activity 的内容区作为浮层容器：视图盖满内容区，进入时回调 onFragmentEnter
 */
public class FragmentHostHelper {

    public static FragmentHost getHost(Context context) {
        // Non-Activity contexts, such as an application context, have no content view, so null is
        // returned.
        if (!(context instanceof Activity)) {
            return null;
        }
        final Activity activity = (Activity) context;
        // The cast assumes the content view is a FrameLayout.
        final FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        return new FragmentHost() {
            @Override
            public Context getContext() {
                return activity;
            }

            @Override
            public void showView(View view) {
                content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // Only FragmentLayoutWrapper views get onFragmentEnter, and only after they are
                // attached, so their close can remove them through this host.
                if (view instanceof FragmentLayoutWrapper) {
                    ((FragmentLayoutWrapper) view).onFragmentEnter(this);
                }
            }

            @Override
            public void removeView(View view) {
                content.removeView(view);
            }
        };
    }
}
