/*
 * Runs a purchase through the iapppay SDK in two steps: pay asks the server for an order through
 * PayLauncher with platform 14 set on the builder, and when the prepay info arrives doIAppPay
 * starts the SDK checkout for its transid. Order failures and error codes go straight to the
 * caller's callback. The SDK result is checked against an embedded public key before success is
 * reported. Every pay call overwrites the static callback field.
 */
package com.talvavia.snake.module.pay.ipay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPay;
import com.iapppay.sdk.main.IAppPayOrderUtils;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.pay.core.PayLauncher;
import com.talvavia.snake.module.pay.callback.PayResultCallback;
import com.talvavia.snake.module.pay.order.PayOrderBuilder;
import com.talvavia.snake.module.pay.order.PrepayInfo;

public class IAppPayApi {

    /**
     * Holds the callback of the latest pay call; each new pay replaces it.
     */
    public static PayResultCallback callback;

    private static PrepayInfo pendingInfo;

    public static void pay(final Context context, PayOrderBuilder builder, PayResultCallback callback) {
        IAppPayApi.callback = callback;
        PayLauncher.requestOrder(context, builder.setPayPlatform(14), new PayResultCallback() {
            @Override
            public void onSuccess(PrepayInfo info) {
                pendingInfo = info;
                // Inside this anonymous class, callback resolves to the pay parameter, not the
                // static field, so this purchase's caller gets the result.
                doIAppPay(context, info, callback);
            }

            @Override
            public void onFail(String msg) {
                callback.onFail(msg);
            }

            @Override
            public void onErrorCode(int code) {
                super.onErrorCode(code);
                callback.onErrorCode(code);
            }
        });
    }

    private static void doIAppPay(final Context context, final PrepayInfo info, final PayResultCallback callback) {

        String payInfo = "transid=" + info.transId + "&appid=YOUR_IAPPPAY_APP_ID";
        Log.e("999", "------->IAppPayApi doIAppPay payInfo=" + payInfo);
        // 开始支付
        // 注意:context必须为Activity或实现其接口的类
        IAppPay.startPay((Activity) context, payInfo, new IPayResultCallback() {
            @Override
            public void onPayResult(int resultCode, String signvalue, String resultInfo) {

                // Result 0 reports success only after checkPayResult accepts signvalue, and
                // otherwise calls no callback; 4 only shows a toast; every other code shows
                // resultInfo and reports it through onFail.
                switch (resultCode) {
                    case 0: {
                        // 支付成功，使用公钥验签
                        boolean payState = IAppPayOrderUtils.checkPayResult(signvalue, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCNcMTPZRD5jI8tyr3qYNdkLiTPbBzyvzsHptlKpHTJjeAbBW0F9NFDH2wv4B83xxcEieZem0HzpgVzYkQeGpgDz37T/LQJmHACA/sA/mZi+YX8OiVcsK1g5/dNEAq5z+xzUvgRD+bGo1CFnkyOECNT/Zu/FzS02vJPToWqRllXhwIDAQAB");
                        Log.e("999", "------->IAppPayApi onPayResult payState=" + payState);
                        if (payState) {
                            callback.onSuccess(info);
                        }

                    }
                    break;
                    case 4:
                        ToastUtil.show("成功下单");
                        break;

                    default:
                        ToastUtil.show("" + resultInfo);
                        // The "" + prefix turns a null resultInfo into the text "null" instead of
                        // passing null on.
                        callback.onFail("" + resultInfo);
                        break;
                }
                Log.e("999", "------->IAppPayApi onPayResult requestCode:"
                        + resultCode + ",signvalue:" + signvalue
                        + ",resultInfo:" + resultInfo);
            }
        });

    }

}
