package com.talvavia.snake.helper.loading;

/**
 * The loading dialog under the name the social and user pages use.
 */
public class LoadingDialogHelper extends LoadingDialog {
}
