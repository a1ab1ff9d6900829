package com.talvavia.snake.helper.dialog.base;

import android.app.Dialog;
import android.view.View;

import com.talvavia.snake.helper.dialog.DialogUtil;

/**
 * 链式设置后用DialogUtil弹出一个视图
 */
public class DialogBuilder {

    private View contentView;
    private int type;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;

    public static DialogBuilder newBuilder() {
        return new DialogBuilder();
    }

    public DialogBuilder setContentView(View view) {
        contentView = view;
        return this;
    }

    /**
     * 见DialogUtil：2在底部，其它居中
     */
    public DialogBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public Dialog show() {
        Dialog dialog = DialogUtil.show(contentView.getContext(), contentView, type, null, cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }
}
