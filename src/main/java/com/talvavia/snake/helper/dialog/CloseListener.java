package com.talvavia.snake.helper.dialog;

public interface CloseListener {
    void onClose();
}
