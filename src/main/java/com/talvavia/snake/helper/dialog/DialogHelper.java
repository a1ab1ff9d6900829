package com.talvavia.snake.helper.dialog;

/**
 * DialogUtil under the name some callers use.
 */
public class DialogHelper extends DialogUtil {
}
