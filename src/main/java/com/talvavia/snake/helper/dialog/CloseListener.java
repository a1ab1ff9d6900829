package com.talvavia.snake.helper.dialog;

public interface CloseListener {
    void onClose();

    /**
     * A web page shown over the screen asks whether its background lets the screen show through.
     */
    default boolean isTransparent() {
        return false;
    }
}
