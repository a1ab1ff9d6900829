package com.iapppay.interfaces.callback;

/**
 * Stand-in for the iAppPay SDK (com.iapppay): the result of one payment.
 */
public interface IPayResultCallback {
    void onPayResult(int resultCode, String signvalue, String resultInfo);
}
