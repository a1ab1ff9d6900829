/*
 * An InnerDialogUtil.DialogCallback under this name, adding no methods.
 */
package com.talvavia.snake.helper.dialog;

public interface DoubleButtonDialogCallback extends InnerDialogUtil.DialogCallback {
}
