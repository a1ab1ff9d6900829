/*
 * Shows a full-screen dialog with a spinner and an optional white message, and holds at most one
 * such dialog per instance. show() first dismisses the one it holds, then builds and shows a new
 * one. isShowing() and dismiss() act on that held dialog, and the field is cleared whenever the
 * dialog is dismissed or fails to show.
 */
package com.talvavia.snake.helper.loading;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.helper.dialog.BaseFullScreenDialog;

/**
 * A spinner (and an optional message) over the screen while a request runs.
 */
public class LoadingDialog {
    private Dialog dialog;

    public void show(Context context, String msg, boolean cancelable) {
        // Closing the previous dialog first means a second show() cannot leave an earlier one on
        // screen with nothing left to dismiss it.
        dismiss();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(msg)) {
            TextView text = new TextView(context);
            text.setText(msg);
            text.setTextColor(0xffffffff);
            root.addView(text);
        }
        BaseFullScreenDialog d = new BaseFullScreenDialog(context, R.style.dialog_style);
        d.setContentView(root);
        d.setCancelable(cancelable);
        // Touches outside never close it, even when cancelable is true.
        d.setCanceledOnTouchOutside(false);
        d.init();
        dialog = d;
        try {
            d.show();
        } catch (Exception e) {
            // If showing throws, the field is cleared so isShowing() reports false and dismiss()
            // does nothing.
            dialog = null;
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog = null;
        }
    }
}
