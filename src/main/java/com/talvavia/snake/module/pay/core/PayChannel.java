package com.talvavia.snake.module.pay.core;

/**
 * 支付渠道: pay_platform 3 is WeChat, 14 is iAppPay.
 */
public enum PayChannel {
    WECHAT, IAPPPAY
}
