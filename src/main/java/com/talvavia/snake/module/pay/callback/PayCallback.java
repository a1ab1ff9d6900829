package com.talvavia.snake.module.pay.callback;

import com.talvavia.snake.module.pay.order.PrepayInfo;

public abstract class PayCallback {

    public abstract void onSuccess(PrepayInfo info);

    public abstract void onFail(String reason);

    public void onErrorCode(int code) {}

}
