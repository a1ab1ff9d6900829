package com.talvavia.snake.helper.dialog.v1dialog;

import android.content.Context;

import com.talvavia.snake.base.DialogContainerView;

/**
 * 自带关闭按钮的弹框视图；点关闭按钮交给 DialogCloseListener，没有监听时直接关闭
 */
public class DialogCustomSize extends DialogContainerView {

    public interface DialogCloseListener {
        void onClose(DialogCustomSize dialog);
    }

    protected DialogCloseListener closeListener;

    public DialogCustomSize(Context context) {
        super(context);
    }

    public void setOnClickCloseCallBack(DialogCloseListener listener) {
        this.closeListener = listener;
    }

    protected void onCloseClicked() {
        if (closeListener != null) {
            closeListener.onClose(this);
        } else {
            close();
        }
    }
}
