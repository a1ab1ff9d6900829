/*
 * Thin wrapper over InnerDialogUtil.showSingleBtTip with fixed button text; the true flag and the
 * null listener are passed through unchanged.
 */
package com.talvavia.snake.module.home.consume.article.dialog;

import android.content.Context;

import com.talvavia.snake.helper.dialog.InnerDialogUtil;

/**
 * A titled tip with one "好的" button.
 */
public class TipDialogHelper {

    public static void showTipDialog(Context context, String title, String content) {
        InnerDialogUtil.showSingleBtTip(context, title, content, "好的", true, null);
    }
}
