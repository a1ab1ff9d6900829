/*
 * A single hook, with no arguments, run when something closes.
 */
package com.talvavia.snake.helper.dialog;

public interface CloseCallback {
    void onClose();
}
