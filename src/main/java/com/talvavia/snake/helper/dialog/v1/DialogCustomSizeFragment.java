package com.talvavia.snake.helper.dialog.v1;

import com.talvavia.snake.app.activity.fragment.DialogFragmentBase;

/**
 * A dialog with a close button; closing tells the close callback.
 */
public abstract class DialogCustomSizeFragment extends DialogFragmentBase {

    public interface OnClickCloseCallBack {
        void onClickClose(DialogFragmentBase dialogFragmentBase);
    }

    private OnClickCloseCallBack closeCallBack;

    public void setOnClickCloseCallBack(OnClickCloseCallBack callBack) {
        this.closeCallBack = callBack;
    }

    protected void onClickClose() {
        dismiss();
        if (closeCallBack != null) {
            closeCallBack.onClickClose(this);
        }
    }
}
