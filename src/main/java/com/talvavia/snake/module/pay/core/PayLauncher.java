/*
 * Wraps PayRequests.createOrder so that a loading dialog, when builder.showLoading asks for one,
 * is shown before the request and closed on whichever of the three results arrives; that result
 * then goes unchanged to the caller's callback.
 */
package com.talvavia.snake.module.pay.core;

import android.content.Context;

import com.talvavia.snake.helper.loading.LoadingDialog;
import com.talvavia.snake.module.pay.callback.PayResultCallback;
import com.talvavia.snake.module.pay.order.PayOrderBuilder;
import com.talvavia.snake.module.pay.order.PayRequests;
import com.talvavia.snake.module.pay.order.PrepayInfo;

/**
 * 下单: asks the server for the channel's prepay info, with a loading dialog when the builder
 * asks for one.
 */
public class PayLauncher {

    public static void requestOrder(Context context, PayOrderBuilder builder, final PayResultCallback callback) {
        // loading stays null when no dialog is wanted, and dismiss checks for null, so each result
        // path can call it without its own check.
        final LoadingDialog loading = builder.showLoading ? new LoadingDialog() : null;
        if (loading != null) {
            loading.show(context, null, false);
        }
        PayRequests.createOrder(builder, new PayResultCallback() {
            @Override
            public void onSuccess(PrepayInfo info) {
                // The dialog is closed before the caller's callback runs.
                dismiss(loading);
                callback.onSuccess(info);
            }

            @Override
            public void onFail(String reason) {
                dismiss(loading);
                callback.onFail(reason);
            }

            @Override
            public void onErrorCode(int code) {
                dismiss(loading);
                callback.onErrorCode(code);
            }
        });
    }

    private static void dismiss(LoadingDialog loading) {
        if (loading != null) {
            loading.dismiss();
        }
    }
}
