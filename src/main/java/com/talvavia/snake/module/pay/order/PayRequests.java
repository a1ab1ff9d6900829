/*
 * Turns a PayOrderBuilder into a create-order request and an order id into a reward query. Both
 * are sent through ApiClient with response handlers that parse the JSON and call back.
 */
package com.talvavia.snake.module.pay.order;

import com.talvavia.snake.app.AppConfig;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.pay.callback.PayResultCallback;
import com.talvavia.snake.module.pay.callback.RewardCallback;

import java.util.HashMap;

/**
 * Description:某种支付渠道请求下单。
 */
public class PayRequests {

    public static void createOrder(PayOrderBuilder payOrderBuilder, final PayResultCallback callback) {
        // 获得预支付信息
        HashMap<String, String> params = new HashMap<>();
        // appleInfo must be non-null; each value becomes text through + "", so goods_id 7 is sent
        // as "7".
        params.put("goods_id", payOrderBuilder.appleInfo.goods_id + "");
        params.put("pay_platform", payOrderBuilder.payPlatform + "");
        if (payOrderBuilder.itemType != -1) {
            params.put("item_type", payOrderBuilder.itemType + "");
        }
        if (payOrderBuilder.itemId != -10) {
            params.put("item_id", payOrderBuilder.itemId + "");
        }

        ApiClient.request(AppConfig.URL_CREATE_ORDER, params, new PrepayResponseHandler(callback));
    }

    public static void fetchRewards(String order_id, RewardCallback rewardCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", order_id);
        ApiClient.request(AppConfig.URL_QUERY_ORDER, params, new RewardResponseHandler(rewardCallback));
    }

}
