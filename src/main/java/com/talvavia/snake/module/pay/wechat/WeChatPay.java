/*
 * Runs a WeChat app payment: pay asks the server for an order with platform 3, and on success
 * sendPayRequest signs a PayReq with the returned prepay id and hands it to the WeChat SDK. The
 * pending purchase's callback and prepay info live in static fields until notifySuccess or
 * notifyFail delivers the final result and clears them. Only one purchase can be pending, since a
 * new pay replaces the previous callback. Order-request failures bypass this state and go straight
 * to the caller.
 */
package com.talvavia.snake.module.pay.wechat;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.talvavia.snake.base.SkApplication;
import com.talvavia.snake.module.pay.core.PayLauncher;
import com.talvavia.snake.module.pay.callback.PayResultCallback;
import com.talvavia.snake.module.pay.order.PayOrderBuilder;
import com.talvavia.snake.module.pay.order.PrepayInfo;

import java.util.LinkedList;
import java.util.List;
import java.security.SecureRandom;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WeChatPay {


    private static PrepayInfo pendingInfo;
    private static PayResultCallback pendingCallback;

    public static void pay(final Context context, PayOrderBuilder builder, final PayResultCallback callback) {

        // Stored before the order request, so a later notifySuccess or notifyFail reaches this
        // caller.
        pendingCallback = callback;

        PayLauncher.requestOrder(context, builder.setPayPlatform(3), new PayResultCallback() {
            @Override
            public void onSuccess(PrepayInfo info) {

                pendingInfo = info;
                sendPayRequest(info);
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

    public static void sendPayRequest(PrepayInfo info) {

        PayReq req = buildPayReq(info.prepayId);

        // The SDK handle is created once, lazily, with the application instance, and registered
        // before its first use.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(SkApplication.getInstance(), null);
            api.registerApp("YOUR_WECHAT_APP_ID");
        }
        // The returned flag is only logged; the payment outcome arrives later through
        // notifySuccess or notifyFail.
        boolean result = api.sendReq(req);

        Log.e("999", "------>sendPayReq result=" + result);

    }

    /**
     * Both notify methods deliver at most once: after clearing, further calls do nothing until the
     * next pay.
     */
    public static void notifyFail(String msg) {

        if (pendingCallback != null) {
            pendingCallback.onFail(msg);
        }

        pendingCallback = null;
        pendingInfo = null;

    }

    public static void notifySuccess() {

        if (pendingCallback != null) {
            pendingCallback.onSuccess(pendingInfo);
        }

        pendingCallback = null;
        pendingInfo = null;
    }


    private static IWXAPI api;


    private static PayReq buildPayReq(String prepay_id) {

        Log.e("999", "----->genPayReq prepay_id=" + prepay_id);
        PayReq req = new PayReq();

        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = "YOUR_WECHAT_PARTNER_ID";
        req.prepayId = prepay_id;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = randomNonceStr();
        req.timeStamp = String.valueOf(currentTimestamp());

        // Keys are added in ascending order, and signParams joins them in list order, so changing
        // the order changes the signature.
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

        req.sign = signParams(signParams);

        return req;
    }

    /**
     * Builds appid=…&noncestr=…&package=Sign=WXPay&partnerid=…&prepayid=…&timestamp=…& and then
     * appends key= and the API key. Each pair ends with &, so key follows directly; for pairs a=1
     * and b=2 the text is a=1&b=2&key= plus the key. The bytes of that text are then digested.
     */
    private static String signParams(List<NameValuePair> signParams) {

        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (i = 0; i < signParams.size(); i++) {
            sb.append(signParams.get(i).getName());
            sb.append('=');
            sb.append(signParams.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append("YOUR_WECHAT_API_KEY");

        String orionString = sb.toString();

        // getBytes() uses the platform default charset, so the digest of any non-ASCII value
        // depends on it.
        String appSign = DigestUtil.digest(orionString.getBytes());

        return appSign;
    }

    /**
     * 16 bytes from SecureRandom are passed through DigestUtil.digest, so the nonce is a digest
     * string rather than raw bytes.
     */
    private static String randomNonceStr() {
        byte[] seed = new byte[16];
        new SecureRandom().nextBytes(seed);
        return DigestUtil.digest(seed);
    }

    /**
     * Seconds since the epoch, truncated: 12,345 ms gives 12.
     */
    private static long currentTimestamp() {
        return System.currentTimeMillis() / 1000;
    }



}
