/*
 * Shows the charm rank's rules once per install, tracked by a boolean preference.
 */
package com.talvavia.snake.online.main.ui.dialog;

import android.content.Context;

import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.helper.pref.PrefManager;

/**
 * The charm rank's rules, shown the first time the rank loads.
 */
public class OnlineTipDialog {

    private static final String KEY = "charm_rank_tip_shown";

    public static void show(Context context) {
        if (PrefManager.getInstance().getBoolean(KEY, false)) {
            return;
        }
        // The flag is written before the tip appears, so it never shows a second time, even if
        // this dialog is never acknowledged.
        PrefManager.getInstance().putBoolean(KEY, true);
        DialogUtil.showTip(context, "1.收到礼物可以增加魅力值；\n2.每日魅力值最高的玩家登上名人堂，成为当天的人气明星。",
                "好的", null);
    }
}
