/*
 * Chained setters collect a title, message, button texts, cancel flags and an
 * InnerDialogUtil.DialogCallback; show() builds an AlertDialog from them, shows it and returns it.
 * The sure button is always there, labelled 确定 unless changed; the cancel button is added only
 * when a cancel text is set. Each button reports its click to the callback, when one is set.
 */
package com.talvavia.snake.helper.dialog.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.talvavia.snake.helper.dialog.InnerDialogUtil;

/**
 * A dialog with a message, a sure button and, when it has a text, a cancel button.
 */
public class DoubleButtonDialog {

    private final Context context;
    private String title;
    private String message;
    private String sureText = "确定";
    /**
     * Null means no cancel button; an empty string still adds one, with no label.
     */
    private String cancelText;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    /**
     * May stay null; a button click then only closes the dialog.
     */
    private InnerDialogUtil.DialogCallback callback;

    private DoubleButtonDialog(Context context) {
        this.context = context;
    }

    public static DoubleButtonDialog create(Context context) {
        return new DoubleButtonDialog(context);
    }

    public DoubleButtonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public DoubleButtonDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public DoubleButtonDialog setSureText(String sureText) {
        this.sureText = sureText;
        return this;
    }

    public DoubleButtonDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public DoubleButtonDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DoubleButtonDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public DoubleButtonDialog setCallback(InnerDialogUtil.DialogCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Same as setCallback.
     */
    public DoubleButtonDialog setClickListener(InnerDialogUtil.DialogCallback callback) {
        return setCallback(callback);
    }

    public Dialog show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(sureText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The AlertDialog closes itself after a button click, so the callback need
                        // not dismiss it.
                        if (callback != null) callback.onClickSure();
                    }
                });
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callback != null) callback.onClickCancel();
                }
            });
        }
        // Closing by back key or outside touch calls neither onClickSure nor onClickCancel.
        AlertDialog dialog = builder.create();
        // Outside touches cancel only when the dialog is cancelable too; with setCancelable(false)
        // an outside touch never closes it.
        dialog.setCanceledOnTouchOutside(cancelable && canceledOnTouchOutside);
        dialog.show();
        return dialog;
    }
}
