package com.iapppay.sdk.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.iapppay.interfaces.callback.IPayResultCallback;

import java.util.UUID;

/**
 * Stand-in for the iAppPay SDK (com.iapppay). As a billing stand-in it answers unpaid: startPay
 * reports code 3 (cancelled) on the main thread. Only a test may set {@link #paid}; then it reports
 * code 0 with a signature that IAppPayOrderUtils accepts.
 */
public class IAppPay {

    /** Billing stand-in: false (unpaid) in every run; tests alone may set it. */
    public static boolean paid = false;

    public static void startPay(Activity activity, String payInfo, final IPayResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    String sign = UUID.randomUUID().toString();
                    IAppPayOrderUtils.issued.add(sign);
                    callback.onPayResult(0, sign, "支付成功");
                } else {
                    callback.onPayResult(3, "", "支付取消");
                }
            }
        });
    }
}
