package com.talvavia.snake.helper.dialog;

import android.content.Context;

/**
 * One-button tips; the callback runs once the tip is closed.
 */
public class DialogUtil2 {
    public static void showTip(Context context, String content, String btText, final DialogUtil.ActionCallback callback) {
        DialogUtil.showDialogSingleButton(context, content, btText, null, new DialogUtil.CancelListener() {
            @Override
            public void onCancel() {
                if (callback != null) callback.onComplete();
            }
        });
    }

    public static void showTipDialog(Context context, String content, String btText, DialogUtil.ActionCallback callback) {
        showTip(context, content, btText, callback);
    }

    public static void showTips(Context context, String content, String btText, DialogUtil.ActionCallback callback) {
        showTip(context, content, btText, callback);
    }
}
