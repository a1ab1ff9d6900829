/*
 * Parses the create-order response into a PrepayInfo and passes it to the wrapped
 * PayResultCallback; failure text and sub error codes go to the same callback.
 */
package com.talvavia.snake.module.pay.order;

import com.google.gson.JsonObject;
import com.talvavia.snake.module.net.callback.CertifyCallbacks;
import com.talvavia.snake.module.pay.callback.PayResultCallback;

public class PrepayResponseHandler extends CertifyCallbacks {
    PayResultCallback callback;

    public PrepayResponseHandler(PayResultCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onSuccess(JsonObject response) throws Exception {
        // data and data.order_id are required: if either is missing, Gson's get returns null and
        // the chained call throws NullPointerException out of onSuccess.
        JsonObject data = response.get("data").getAsJsonObject();
        String order_id = data.get("order_id").getAsString();
        String prepay_id = "";
        String other_openid = "";
        String url = "";
        String transid = "";
        // The other four fields are optional and stay empty strings when absent, so readers of
        // PrepayInfo never see null for them.
        if (data.has("prepay_id")) {
            prepay_id = data.get("prepay_id").getAsString();
        }
        if (data.has("other_openid")) {
            other_openid = data.get("other_openid").getAsString();
        }
        if (data.has("url")) {
            url = data.get("url").getAsString();
        }
        if (data.has("transid")) {
            transid = data.get("transid").getAsString();
        }

        PrepayInfo info = new PrepayInfo();
        info.orderId = order_id;
        info.prepayId = prepay_id;
        info.otherOpenid = other_openid;
        info.url = url;
        info.transId = transid;

        callback.onSuccess(info);
    }

    @Override
    public void onFail(String context, JsonObject response) {
        // Only the message text is passed on; the response body is not used.
        callback.onFail(context);
    }

    @Override
    public void onError(int code, int subErrCode) {
        // The base handling runs first, then only subErrCode reaches the callback; code is not
        // forwarded.
        super.onError(code, subErrCode);
        callback.onErrorCode(subErrCode);
    }
}
