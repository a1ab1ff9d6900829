package com.talvavia.snake.module.home.share;

import android.content.Context;

import com.talvavia.snake.helper.dialog.DialogUtil;

/**
 * Opens the share dialog (share for coins, follow the WeChat account for coins) from the home
 * screen's share, free-coin and coin buttons.
 */
public class ShareHelper {

    public static void share(Context context) {
        ShareDialogView dialogView = new ShareDialogView(context);
        dialogView.update();
        DialogUtil.showCommonView(context, dialogView, 1);
    }

    public static void showFreeCoin(Context context) {
        share(context);
    }

    public static void open(Context context) {
        share(context);
    }
}
