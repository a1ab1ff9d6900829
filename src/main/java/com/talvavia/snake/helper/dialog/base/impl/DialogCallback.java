/*
 * Callbacks for dialogs: onComplete when done, plus a nested dismissal listener.
 */
package com.talvavia.snake.helper.dialog.base.impl;

public interface DialogCallback {
    void onComplete();

    interface DismissListener {
        void onDismiss();
    }
}
