/*
 * Holds the close hook that DialogUtil.showDialog runs on dismiss.
 */
package com.talvavia.snake.helper.dialog;

public class DialogCallbacks {
    public interface OnCloseCallback {
        void onClose();
    }
}
