/*
 * Converts dp to pixels; both methods hand the value to DensityUtil.dpToPx, so they give the same
 * result.
 */
package com.talvavia.snake.helper.other;

import android.content.Context;

import com.talvavia.snake.module.game.util.DensityUtil;

public class DisplayUtil {
    public static int dip2px(Context context, float dp) {
        return DensityUtil.dpToPx(dp);
    }

    public static int dpToPx(float dp) {
        return DensityUtil.dpToPx(dp);
    }
}
