/*
 * The loading dialog, with showLoading and hideLoading as aliases for show and dismiss.
 */
package com.talvavia.snake.helper.progressdialog;

import android.content.Context;

import com.talvavia.snake.helper.loading.LoadingDialog;

public class ProgressDialogUtil extends LoadingDialog {
    public void showLoading(Context context, String msg, boolean cancelable) {
        show(context, msg, cancelable);
    }

    public void hideLoading() {
        dismiss();
    }
}
