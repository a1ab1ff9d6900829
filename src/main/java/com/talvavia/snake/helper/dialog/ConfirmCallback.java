/*
 * A confirm hook; onCancel is optional, since it defaults to nothing.
 */
package com.talvavia.snake.helper.dialog;

public interface ConfirmCallback {
    void onConfirm();

    default void onCancel() {
    }
}
