/*
 * Receives the outcome of an order request: the server's PrepayInfo on success, the failure text
 * otherwise.
 */
package com.talvavia.snake.module.pay.callback;

import com.talvavia.snake.module.pay.order.PrepayInfo;

/**
 * Description:支付请求回调
 */
public abstract class PayResultCallback {

    public abstract void onSuccess(PrepayInfo info);

    public abstract void onFail(String reason);

    public void onErrorCode(int code) {}

}
