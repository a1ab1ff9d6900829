/*
 * Chained setters collect a content view, a placement type, cancel flags, a pop-in flag and a
 * close callback; show() hands them to DialogUtil.show and returns the dialog it gets back. The
 * content view must be set before show(), because its context is the one that opens the dialog.
 */
package com.talvavia.snake.helper.dialog.base;

import android.app.Dialog;
import android.view.View;

import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.helper.dialog.base.impl.DialogCallback;

/**
 * 链式设置后用DialogUtil弹出一个视图
 */
public class DialogBuilder {

    private View contentView;
    private int type;
    /**
     * Both cancel flags start true, so a plain builder gives a dialog that back and outside
     * touches can close.
     */
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;

    private int animType;
    private DialogCallback callback;

    /**
     * newBuilder, create and getInstance each return a fresh builder, so no settings carry over
     * between dialogs.
     */
    public static DialogBuilder newBuilder() {
        return new DialogBuilder();
    }

    public static DialogBuilder create() {
        return new DialogBuilder();
    }

    public static DialogBuilder getInstance() {
        return new DialogBuilder();
    }

    public DialogBuilder setView(View view) {
        // setView and setDialog both just set the content view.
        return setContentView(view);
    }

    /**
     * Dialogs here are shown at once, so none waits behind another and the priority orders nothing.
     */
    public DialogBuilder setPriority(int priority) {
        return this;
    }

    /**
     * Told when the dialog goes away.
     */
    public DialogBuilder setCallback(DialogCallback callback) {
        this.callback = callback;
        return this;
    }

    public DialogBuilder setDialog(View view) {
        return setContentView(view);
    }

    /**
     * 1: the view pops in when shown
     */
    public DialogBuilder setAnimType(int animType) {
        this.animType = animType;
        return this;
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
        // The DialogCallback is wrapped in a DialogUtil.ActionCallback whose onComplete forwards
        // to it; with no callback set, null is passed instead.
        Dialog dialog = DialogUtil.show(contentView.getContext(), contentView, type, callback == null ? null : new DialogUtil.ActionCallback() {
            @Override
            public void onComplete() {
                callback.onComplete();
            }
        }, cancelable);
        // Outside touches cancel only when the dialog is also cancelable, e.g.
        // setCancelable(false) with canceledOnTouchOutside true gives false.
        dialog.setCanceledOnTouchOutside(cancelable && canceledOnTouchOutside);
        // The pop-in starts on the content view after the dialog is already showing; any other
        // animType shows it without animation.
        if (animType == 1) {
            DialogUtil.animateIn(contentView);
        }
        return dialog;
    }
}
