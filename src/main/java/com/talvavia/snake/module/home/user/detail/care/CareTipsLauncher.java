package com.talvavia.snake.module.home.user.detail.care;

import android.content.Context;

import com.talvavia.snake.helper.dialog.DialogUtil;

/**
 * How guard values grow, for the player's own guard panel.
 */
public class CareTipsLauncher {

    public static void launch(Context context) {
        DialogUtil.showTips(context, "守护值来自每日守护、赠送礼物和组队完成比赛；\n"
                + "守护榜按守护值从高到低排列，前三名会展示在个人主页。", "好的", null);
    }
}
