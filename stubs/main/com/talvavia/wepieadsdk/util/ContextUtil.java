package com.talvavia.wepieadsdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Stand-in for the maker's reward-video SDK (com.talvavia.wepieadsdk): the activity behind a view's
 * context, or null.
 */
public class ContextUtil {

    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
