/*
 * Collects the order options for one purchase of an AppleInfo item through a fluent API: create,
 * then chained setters that each mutate and return the same instance. Fields are public and read
 * directly by order code such as PayRequests.createOrder. The pay entry points overwrite
 * payPlatform on the builder they are given.
 */
package com.talvavia.snake.module.pay.order;

import com.talvavia.snake.model.entity.AppleInfo;
import com.talvavia.snake.module.pay.core.PayChannel;

/**
 * Description:构造器
 */
public class PayOrderBuilder {
    public AppleInfo appleInfo;
    public int payMode = 1;
    public PayChannel channel;
    public String orderType = "LP09";
    /**
     * Stays -1 until a pay entry point sets it, for example 14 in IAppPayApi and 3 in WeChatPay.
     */
    public int payPlatform = -1;
    public String remark = "";
    /**
     * Defaults to 0; createOrder sends item_type unless the value is -1, so the default is sent as
     * "0".
     */
    public int itemType;
    /**
     * createOrder sends item_id unless the value is -10, so the default -1 is sent as "-1".
     */
    public int itemId = -1;
    public boolean showLoading = false;

    private PayOrderBuilder(AppleInfo appleInfo) {
        this.appleInfo = appleInfo;
    }

    public static PayOrderBuilder create(AppleInfo appleInfo) {
        return new PayOrderBuilder(appleInfo);
    }

    public PayOrderBuilder setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        return this;
    }

    public PayOrderBuilder setOrderType(String orderType) {
        this.orderType = orderType;
        return this;
    }

    public PayOrderBuilder setPayMode(int payMode) {
        this.payMode = payMode;
        return this;
    }

    public PayOrderBuilder setChannel(PayChannel channel) {
        this.channel = channel;
        return this;
    }

    public PayOrderBuilder setPayPlatform(int payPlatform) {
        this.payPlatform = payPlatform;
        return this;
    }

    public PayOrderBuilder setItemType(int itemType) {
        this.itemType = itemType;
        return this;
    }

    public PayOrderBuilder setItemId(int itemId) {
        this.itemId = itemId;
        return this;
    }

}
