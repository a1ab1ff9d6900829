package com.talvavia.snake.module.pay.ipay;

import com.talvavia.snake.module.pay.callback.PayCallback;
import com.talvavia.snake.module.pay.order.PrepayInfo;

public class IAppPayNotifier {

    public static PayCallback callback;

    private static PrepayInfo pendingInfo;

    public static void notifySuccess() {
        if (callback != null) {
            callback.onSuccess(pendingInfo);
        }
        callback = null;
        pendingInfo = null;
    }

}
