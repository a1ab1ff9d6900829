/*
 * Wraps an Android Dialog with no title whose content comes from the subclass's createView.
 * setContext must be called before showDialog.
 */
package com.talvavia.snake.app.activity.fragment;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * A dialog built from a view of its own (createView); back closes it unless told otherwise.
 */
public abstract class DialogFragmentBase {

    protected Context context;
    private Dialog dialog;
    private boolean backToDismiss = true;

    protected abstract View createView();

    public void setContext(Context context) {
        this.context = context;
    }

    public void setBackToDismiss(boolean backToDismiss) {
        this.backToDismiss = backToDismiss;
    }

    public void showDialog() {
        // Each call builds a new Dialog and calls createView again, and dismiss acts only on the
        // latest one.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(createView());
        // Back cancels the dialog only while backToDismiss is true. Touches outside never close
        // it.
        dialog.setCancelable(backToDismiss);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
