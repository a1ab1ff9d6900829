/*
 * Reports a purchase as success with its AppleInfo item or as failure with a reason; onErrorCode
 * is an optional hook with an empty body.
 */
package com.talvavia.snake.module.pay.callback;

import com.talvavia.snake.model.entity.AppleInfo;

public abstract class PayCallback {

    public abstract void onSuccess(AppleInfo info);

    public abstract void onFail(String reason);

    public void onErrorCode(int code) {}

}
