/*
 * Serves as a dialog's root view so the dialog can be closed from inside its own content. The
 * owner sets the dialog and may register one listener, and close dismisses the dialog before
 * notifying that listener.
 */
package com.talvavia.snake.base;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.talvavia.snake.helper.dialog.CloseListener;

/**
 * The content of a dialog shown by DialogUtil; close() dismisses that dialog and tells the
 * registered listener.
 */
public class DialogContainerView extends FrameLayout {
    private Dialog dialog;
    private CloseListener closeListener;

    public DialogContainerView(Context context) {
        super(context);
    }

    public DialogContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Only one listener is kept, and a new registration replaces the old one.
     */
    public void registerOnCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }

    public void close() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The listener is told even when the dialog was not showing or was never set.
        if (closeListener != null) {
            closeListener.onClose();
        }
    }
}
