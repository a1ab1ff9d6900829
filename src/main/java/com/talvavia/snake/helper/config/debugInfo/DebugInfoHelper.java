package com.talvavia.snake.helper.config.debugInfo;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.talvavia.snake.R;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.module.game.util.DensityUtil;

/**
 * The debug panel (debug mode only, e.g. from the start screen's config error): server address,
 * the player's and the device's ids, ping results.
 */
public class DebugInfoHelper {

    public static void show(Context context) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundResource(R.color.launch_panel);
        int pad = DensityUtil.dp2px(12f);
        panel.setPadding(pad, pad, pad, pad);

        LinearLayout[] views = {new BaseUrlView(context), new UInfoView(context), new PingResultView(context)};
        for (LinearLayout view : views) {
            view.setOrientation(LinearLayout.VERTICAL);
            panel.addView(view);
        }

        ScrollView scroll = new ScrollView(context);
        scroll.addView(panel);
        scroll.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dp2px(420f), DensityUtil.dp2px(300f)));
        DialogUtil.showDialog(context, scroll, 1);
    }
}
