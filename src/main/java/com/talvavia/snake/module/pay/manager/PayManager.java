/*
 * A purchase is tracked only by the callback stored in current: buy sets it, each result first
 * compares against it, and finish clears it when a result is delivered. A new buy therefore
 * replaces the pending one, whose later results are dropped, and release clears it the same way.
 */
package com.talvavia.snake.module.pay.manager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.talvavia.snake.config.OrderConfig;
import com.talvavia.snake.model.entity.AppleInfo;
import com.talvavia.snake.entity.RewardInfo;
import com.talvavia.snake.module.account.AccountManager;
import com.talvavia.snake.module.pay.callback.PayCallback;
import com.talvavia.snake.module.pay.callback.PayResultCallback;
import com.talvavia.snake.module.pay.callback.RewardCallback;
import com.talvavia.snake.module.pay.core.PayChannel;
import com.talvavia.snake.module.pay.ipay.IAppPayApi;
import com.talvavia.snake.module.pay.ipay.IAppPayNotifier;
import com.talvavia.snake.module.pay.order.ApplePayVerifier;
import com.talvavia.snake.module.pay.order.PayOrderBuilder;
import com.talvavia.snake.module.pay.order.PrepayInfo;
import com.talvavia.snake.module.pay.wechat.WeChatPay;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付入口: the player picks one goods item of the config's order list; the order goes through
 * the configured channel (iapppay_switch 1: iAppPay, otherwise WeChat); the server confirms the
 * reward (ApplePayVerifier); then the UI gets onSuccess(AppleInfo). Every failure reaches onFail.
 * After release() a late result is dropped.
 */
public class PayManager {

    /**
     * Callback of the one purchase whose result may still be delivered, or null when none is
     * pending; it is compared by identity, not equals.
     */
    private static PayCallback current;
    /**
     * Kept so release can close the goods list if the page goes away while it is open.
     */
    private static Dialog goodsDialog;

    public static void showPay(final Context context, final PayCallback callback) {
        OrderConfig order = getOrderConfig();
        // A missing config counts as an empty goods list, so the caller gets the no-goods failure
        // instead of an empty dialog.
        final List<AppleInfo> goods = order == null ? new ArrayList<AppleInfo>() : order.appleInfos;
        if (goods.isEmpty()) {
            callback.onFail("暂无可购买的商品");
            return;
        }
        String[] names = new String[goods.size()];
        for (int i = 0; i < names.length; i++) {
            // Each row is the name, two spaces, ¥ and the price, e.g. a name A priced 6 gives "A
            // ¥6"; the row index maps straight back into goods in onClick.
            names[i] = goods.get(i).goods_name + "  ¥" + goods.get(i).goods_price;
        }
        goodsDialog = new AlertDialog.Builder(context)
                .setTitle("充值")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        buy(context, goods.get(which), callback);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** 苹果不足时充值 */
    public static void showRecharge(Context context, PayCallback callback) {
        showPay(context, callback);
    }

    public static void buyApple(Context context, PayCallback callback) {
        showPay(context, callback);
    }

    public static void buy(Context context, final AppleInfo apple, final PayCallback callback) {
        current = callback;
        PayResultCallback result = new PayResultCallback() {
            @Override
            public void onSuccess(PrepayInfo info) {
                // A stale result (another buy started since, or release ran) stops here before
                // verification is asked for, and finish is not called, so the newer purchase keeps
                // its slot.
                if (current != callback) {
                    return;
                }
                ApplePayVerifier.verify(apple, info.orderId, new RewardCallback() {
                    @Override
                    public void onRewardReceived(ArrayList<RewardInfo> reward) {
                        // finish both checks and clears current, so the first of verification or
                        // failure is delivered and any later result for the same purchase is
                        // dropped.
                        if (finish(callback)) {
                            callback.onSuccess(apple);
                        }
                    }

                    @Override
                    public void onNotFinished() {
                        if (finish(callback)) {
                            // An unfinished verification reaches the caller as a failure with a
                            // "check later" message, not as a success.
                            callback.onFail("支付结果确认中，请稍后查看");
                        }
                    }
                });
            }

            @Override
            public void onFail(String reason) {
                if (finish(callback)) {
                    callback.onFail(reason);
                }
            }
        };
        PayOrderBuilder builder = PayOrderBuilder.create(apple).setShowLoading(true);
        OrderConfig order = getOrderConfig();
        // Only iapppay_switch exactly 1 picks iAppPay; a missing config or any other value goes to
        // WeChat.
        if (order != null && order.iapppay_switch == 1) {
            IAppPayApi.pay(context, builder.setChannel(PayChannel.IAPPPAY), result);
        } else {
            WeChatPay.pay(context, builder.setChannel(PayChannel.WECHAT), result);
        }
    }

    /**
     * Returns true at most once per pending purchase: the first matching call clears current, so
     * two results for the same callback give true, then false.
     */
    private static boolean finish(PayCallback callback) {
        if (current != callback) {
            return false;
        }
        current = null;
        return true;
    }

    private static OrderConfig getOrderConfig() {
        AccountManager manager = AccountManager.getInstance();
        return manager.config == null ? null : manager.config.orderConfig;
    }

    /** 页面销毁时: drops the pending result and the goods dialog. */
    public static void release() {
        current = null;
        // These static callback fields are cleared together with current, which drops the
        // references the iAppPay classes hold to the result handler.
        IAppPayApi.callback = null;
        IAppPayNotifier.callback = null;
        if (goodsDialog != null && goodsDialog.isShowing()) {
            goodsDialog.dismiss();
        }
        goodsDialog = null;
    }
}
