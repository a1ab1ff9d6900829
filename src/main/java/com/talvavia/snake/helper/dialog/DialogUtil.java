/*
 * Every view overload funnels into the private showDialog, which wraps the view in a dimmed
 * full-window FrameLayout, places it and wires outside taps, back and dismiss; the overloads
 * differ only in which callbacks they fold into the single onDismiss Runnable and whether the
 * dialog can be cancelled. The text tips delegate to InnerDialogUtil, and showTip turns a
 * one-button tip's closing into an ActionCallback.
 */
package com.talvavia.snake.helper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvavia.snake.R;
import com.talvavia.snake.base.DialogContainerView;
import com.talvavia.snake.helper.dialog.base.impl.DialogCallback;

/**
 * Shows a view as a dialog over the screen. type: 2 puts the view at the bottom, anything else in
 * the centre. A DialogContainerView gets its dialog, so its close() dismisses it. The callbacks run
 * once the dialog is dismissed, however that happens.
 */
public class DialogUtil {
    public static final int TYPE_BOTTOM = 2;

    public interface ActionCallback {
        void onComplete();
    }

    public interface CancelListener {
        void onCancel();
    }

    /**
     * Cancelable by back and by an outside tap, with no callback.
     */
    public static Dialog show(Context context, View view, int type) {
        return showDialog(context, view, type, true, true, R.style.dialog_style, true, null, null);
    }

    public static Dialog show(Context context, View view, int type, final ActionCallback callback, boolean cancelable) {
        // cancelable drives both back and outside taps; the callback is wrapped into the dismiss
        // runnable, so onComplete runs however the dialog closes, not only after an action.
        return showDialog(context, view, type, cancelable, cancelable, R.style.dialog_style, true, null, callback == null ? null : new Runnable() {
            @Override
            public void run() {
                callback.onComplete();
            }
        });
    }

    public static Dialog show(Context context, View view, int type, final DialogCallback.DismissListener listener, final CancelListener cancelListener) {
        // Both listeners run on dismiss, the DismissListener first; either may be null.
        return showDialog(context, view, type, true, true, R.style.dialog_style, true, null, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onDismiss();
                if (cancelListener != null) cancelListener.onCancel();
            }
        });
    }

    public static Dialog showDialog(Context context, View view, int type) {
        return show(context, view, type);
    }

    public static Dialog showDialog(Context context, View view, int type, ActionCallback callback, boolean cancelable) {
        return show(context, view, type, callback, cancelable);
    }

    public static Dialog showDialog(Context context, View view, int type, final DialogCallbacks.OnCloseCallback closeCallback, final CancelListener cancelListener) {
        // Same order as above: the close callback, then the cancel listener, each skipped when
        // null.
        return showDialog(context, view, type, true, true, R.style.dialog_style, true, null, new Runnable() {
            @Override
            public void run() {
                if (closeCallback != null) closeCallback.onClose();
                if (cancelListener != null) cancelListener.onCancel();
            }
        });
    }

    public static Dialog showDialog(Context context, View view, int type, ActionCallback callback, CancelListener cancelListener,
                                    boolean cancelable, boolean canceledOnTouchOutside, int styleRes) {
        // Passes fullScreen as true, so the window is made full-screen and transparent.
        return showDialog(context, view, type, callback, cancelListener, cancelable, canceledOnTouchOutside, true, styleRes);
    }

    public static Dialog showDialog(Context context, View view, int type, final ActionCallback callback, final CancelListener cancelListener,
                                    boolean cancelable, boolean canceledOnTouchOutside, boolean fullScreen, int styleRes) {
        // On any dismissal, callback's onComplete runs, then cancelListener's onCancel.
        return showDialog(context, view, type, cancelable, canceledOnTouchOutside, styleRes, fullScreen, null, new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onComplete();
                if (cancelListener != null) cancelListener.onCancel();
            }
        });
    }

    public static Dialog showCommonView(Context context, View view, int type) {
        return show(context, view, type);
    }

    /** cancelListener runs whenever the dialog goes away, by its own button, back or outside. */
    public static Dialog showCommonView(Context context, View view, int type, final CancelListener cancelListener) {
        // No backAction, so back and outside taps cancel the dialog normally and cancelListener
        // runs from the dismiss hook.
        return showCommonView(context, view, type, null, new Runnable() {
            @Override
            public void run() {
                if (cancelListener != null) cancelListener.onCancel();
            }
        });
    }

    /**
     * backAction runs instead of the default close when the user presses back or touches outside;
     * onDismiss runs after the dialog is gone.
     */
    public static Dialog showCommonView(Context context, View view, int type, Runnable backAction, Runnable onDismiss) {
        return showDialog(context, view, type, true, true, R.style.dialog_style, true, backAction, onDismiss);
    }

    public static void showConfirmDialog(Context context, String title, String content, String sureText, String cancelText, final ConfirmCallback callback) {
        // A null callback is allowed; the sure and cancel buttons map to onConfirm and onCancel.
        InnerDialogUtil.showDoubleBtTip(context, title, content, sureText, cancelText, new InnerDialogUtil.DialogCallback() {
            @Override
            public void onClickSure() {
                if (callback != null) callback.onConfirm();
            }

            @Override
            public void onClickCancel() {
                if (callback != null) callback.onCancel();
            }
        });
    }

    /** A two-button tip: title, text, sure and cancel. */
    public static void show(Context context, String title, String content, String sureText, String cancelText, InnerDialogUtil.DialogCallback callback) {
        InnerDialogUtil.showDoubleBtTip(context, title, content, sureText, cancelText, callback);
    }

    public static void showDialogDoubleButton(Context context, String content, String sureText, String cancelText, DoubleButtonDialogCallback callback) {
        InnerDialogUtil.showDoubleBtTip(context, null, content, sureText, cancelText, callback);
    }

    public static Dialog showDialogSingleButton(Context context, String content, String btText, InnerDialogUtil.DialogCallback callback) {
        return InnerDialogUtil.showSingleBtTip(context, null, content, btText, true, callback);
    }

    /**
     * cancelListener runs once the dialog is gone, by its button or by back.
     */
    public static Dialog showDialogSingleButton(Context context, String content, String btText, InnerDialogUtil.DialogCallback callback,
                                                final CancelListener cancelListener) {
        Dialog dialog = showDialogSingleButton(context, content, btText, callback);
        // A Dialog keeps one dismiss listener, so this one replaces any that was set on the tip
        // before.
        if (cancelListener != null) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    cancelListener.onCancel();
                }
            });
        }
        return dialog;
    }

    private static Dialog showDialog(Context context, View view, int type, boolean cancelable, final boolean canceledOnTouchOutside,
                                     int styleRes, boolean fullScreen, final Runnable backAction, final Runnable onDismiss) {
        final BaseFullScreenDialog dialog = new BaseFullScreenDialog(context, styleRes);
        FrameLayout root = new FrameLayout(context);
        // 0x99000000 is black at alpha 0x99, about 60%, dimming the screen behind the content.
        root.setBackgroundColor(0x99000000);
        // A view can have only one parent: a view shown before is detached first, or addView would
        // throw IllegalStateException.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // WRAP_CONTENT keeps the view its own size; TYPE_BOTTOM (2) docks it at the bottom centre,
        // and any other type centres it.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                type == TYPE_BOTTOM ? Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL : Gravity.CENTER);
        root.addView(view, lp);
        // A clickable content view takes its own taps, so only taps on the dimmed area reach
        // root's click listener below.
        view.setClickable(true);
        dialog.setContentView(root);
        dialog.setCancelable(cancelable);
        // The window's own outside-touch cancel is off because root fills the window; outside taps
        // go to root's listener instead, which honours canceledOnTouchOutside.
        dialog.setCanceledOnTouchOutside(false);
        // init has to come after setContentView, as it does here.
        if (fullScreen) dialog.init();
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canceledOnTouchOutside) return;
                // backAction replaces the cancel: if the dialog should close, backAction must
                // dismiss it itself.
                if (backAction != null) {
                    backAction.run();
                } else {
                    dialog.cancel();
                }
            }
        });
        if (backAction != null) {
            // Back is consumed on both down and up, so the default cancel never runs, and
            // backAction fires once, on the up event.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                    if (keyCode != KeyEvent.KEYCODE_BACK) return false;
                    if (event.getAction() == KeyEvent.ACTION_UP) backAction.run();
                    return true;
                }
            });
        }
        if (view instanceof DialogContainerView) {
            ((DialogContainerView) view).setDialog(dialog);
        }
        // Runs for cancel and dismiss alike, since cancel leads to dismiss, so every close path
        // reaches onDismiss.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (onDismiss != null) onDismiss.run();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Pops a view in: it grows from 60% to full size while fading in.
     */
    public static void animateIn(View view) {
        // Starts at 60% scale and fully transparent, then animates both to 1 over 250 ms, scaling
        // about the view's centre by default.
        view.setScaleX(0.6f);
        view.setScaleY(0.6f);
        view.setAlpha(0f);
        view.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(250).start();
    }

    /**
     * One-button tips; the callback runs once the tip is closed.
     */
    public static void showTip(Context context, String content, String btText, final ActionCallback callback) {
        // The tip's own button callback is null; onComplete comes from the dismiss listener, so it
        // runs when the tip closes by its button or by back.
        showDialogSingleButton(context, content, btText, null, new CancelListener() {
            @Override
            public void onCancel() {
                if (callback != null) callback.onComplete();
            }
        });
    }

    public static void showTipDialog(Context context, String content, String btText, ActionCallback callback) {
        showTip(context, content, btText, callback);
    }

    public static void showTips(Context context, String content, String btText, ActionCallback callback) {
        showTip(context, content, btText, callback);
    }
}
