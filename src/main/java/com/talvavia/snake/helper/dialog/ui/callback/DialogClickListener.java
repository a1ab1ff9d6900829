package com.talvavia.snake.helper.dialog.ui.callback;

import com.talvavia.snake.helper.dialog.InnerDialogUtil;

/** A two-button dialog's sure/cancel clicks. */
public interface DialogClickListener extends InnerDialogUtil.DialogCallback {
}
