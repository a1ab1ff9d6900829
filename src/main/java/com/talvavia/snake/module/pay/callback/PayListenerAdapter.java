/*
 * Lets a listener that only handles item success be used where a PayDetailCallback is expected, by
 * forwarding each call and dropping the reward list.
 */
package com.talvavia.snake.module.pay.callback;

import com.talvavia.snake.model.entity.AppleInfo;
import com.talvavia.snake.entity.RewardInfo;

import java.util.ArrayList;

public abstract class PayListenerAdapter {

    public abstract void onSuccess(AppleInfo info);
    public abstract void onFail(String reason);

    /**
     * Each call returns a new wrapper bound to this adapter; onFail passes the reason through
     * unchanged.
     */
    public PayDetailCallback convert() {
        return new PayDetailCallback() {
            @Override
            public void onSuccess(AppleInfo info, ArrayList<RewardInfo> reward) {
                PayListenerAdapter.this.onSuccess(info);
            }

            @Override
            public void onFail(String reason) {
                PayListenerAdapter.this.onFail(reason);
            }
        };
    }

    /**
     * Null-safe form: a null adapter yields a null callback instead of throwing.
     */
    public static PayDetailCallback convert(PayListenerAdapter l) {
        return l == null ? null : l.convert();
    }
}
