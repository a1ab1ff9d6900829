package com.talvavia.snake.helper.config.debugInfo;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.talvavia.snake.R;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.helper.dialog.InnerDialogUtil;
import com.talvavia.snake.helper.prefs.SessionPrefs;
import com.talvavia.snake.helper.util.VersionProvider;
import com.talvavia.snake.module.game.util.DensityUtil;

/**
 * The debug panel (debug mode only, e.g. from the start screen's config error): server address,
 * the player's and the device's ids, ping results, the test-environment switch.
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
        panel.addView(testEnvChooser(context));

        ScrollView scroll = new ScrollView(context);
        scroll.addView(panel);
        scroll.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dp2px(420f), DensityUtil.dp2px(300f)));
        DialogUtil.showDialog(context, scroll, 1);
    }

    /**
     * Whether the client counts as in the test environment ("is_debug_env", which BaseUrlView
     * shows and sets with the server address).
     */
    static DropChooseView testEnvChooser(Context context) {
        final DropChooseView chooser = new DropChooseView(context);
        final String[] options = {"否", "是"};
        chooser.setDescTx("测试环境");
        chooser.setSelectionTx(options[VersionProvider.isTestEnv() ? 1 : 0]);
        chooser.bindOptions(options, new InnerDialogUtil.DialogItemCallback() {
            @Override
            public void onItemSelect(int index) {
                SessionPrefs.getInstance().putBoolean("is_debug_env", index == 1);
                chooser.setSelectionTx(options[index]);
            }
        });
        return chooser;
    }
}
