/*
 * Shows a view as an overlay over the current Activity's content area.
 */
package com.talvavia.snake.lib.widget.fragmentLib.helper;

import android.content.Context;
import android.view.View;

import com.talvavia.snake.lib.widget.fragmentLib.host.FragmentHost;
import com.talvavia.snake.lib.widget.fragmentLib.host.FragmentHostHelper;

public class FragmentHelper {

    /**
     * 把视图作为浮层盖在当前 Activity 上
     */
    public static boolean add(Context context, View view) {
        FragmentHost host = FragmentHostHelper.getHost(context);
        // getHost gives null for any Context that is not an Activity, so the caller gets false and
        // nothing is added.
        if (host == null) {
            return false;
        }
        host.showView(view);
        return true;
    }
}
