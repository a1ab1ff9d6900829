/*
 * Delivers a one-time success signal to the callback stored in the public static field, passing
 * pendingInfo. It then clears both fields, so a repeated notifySuccess reports nothing until
 * callback is set again.
 */
package com.talvavia.snake.module.pay.ipay;

import com.talvavia.snake.module.pay.callback.PayResultCallback;
import com.talvavia.snake.module.pay.order.PrepayInfo;

public class IAppPayNotifier {

    public static PayResultCallback callback;

    private static PrepayInfo pendingInfo;

    public static void notifySuccess() {
        if (callback != null) {
            callback.onSuccess(pendingInfo);
        }
        callback = null;
        pendingInfo = null;
    }

}
