/*
 * Runs the pay dialog's purchase from PayManager.showPay through to the WeChat Pay answer screen
 * against the rule's server. Before each test a visitor logs in and the account config is loaded.
 * buyFirstGoods then picks the first goods item and waits for PayManager to start an activity. It
 * can mark the newest order paid through order/notify, then replays the started intent into
 * WXPayEntryActivity, whose handling ends in the PayCallback. The static WXAPIFactory.paid decides
 * whether that answer counts as paid and is reset after each test. The orders are read from the
 * server's state map to check their finished flag.
 */
package com.talvavia.snake.module.pay.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.talvavia.snake.config.Config;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.helper.config.callback.ConfigCallback;
import com.talvavia.snake.model.entity.AppleInfo;
import com.talvavia.snake.module.account.AccountManager;
import com.talvavia.snake.module.account.LoginResultListener;
import com.talvavia.snake.module.login.LoginManager;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.api.VisitorLoginRequester;
import com.talvavia.snake.module.net.handler.BaseHandler;
import com.talvavia.snake.module.pay.callback.PayCallback;
import com.talvavia.snake.testutil.ServerRule;
import com.talvavia.snake.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The pay dialog's purchase through WeChat Pay: the billing stand-in answers unpaid unless a test sets it. */
@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {
    @Rule
    public ServerRule server = new ServerRule();

    private Activity activity;
    private String result;

    @Before
    public void loginAndConfig() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Slot 0 is set by the visitor login and slot 1 by the config load; both are requested
        // together, and the test waits for both.
        final boolean[] ready = new boolean[2];
        VisitorLoginRequester.request(new LoginResultListener() {
            public void onSuccess(UserInfo userInfo) { ready[0] = true; }
            public void onFail(String msg) { }
        });
        AccountManager.getInstance().requestConfig(new ConfigCallback() {
            public void onSuccess(String type, Config config) { ready[1] = true; }
            public void onFail(String errorMsg) { }
            public void onError(int failType, int code) { }
        });
        ServerRule.await(() -> ready[0] && ready[1]);
    }

    @After
    public void unpaid() {
        // The flag is static, so it is reset after every test to give the next test the unpaid
        // default again.
        WXAPIFactory.paid = false;
    }

    @SuppressWarnings("unchecked")
    private Map<String, JsonObject> orders() {
        // The server keeps orders in its state map under "orders", keyed by order id.
        return (Map<String, JsonObject>) server.server.state.get("orders");
    }

    /** Picks the first goods item, waits for the order, lets the payment platform act, then WeChat answers. */
    private void buyFirstGoods(boolean platformConfirms) throws Exception {
        PayManager.showPay(activity, new PayCallback() {
            public void onSuccess(AppleInfo info) { result = "ok:" + info.diamond; }
            public void onFail(String reason) { result = "fail:" + reason; }
        });
        // showPay is expected to show the goods list dialog at once, so the latest dialog is that
        // list.
        AlertDialog goods = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(goods).clickOnItem(0);
        Application app = RuntimeEnvironment.getApplication();
        // Placing the order is asynchronous; a started activity shows that the order exists and
        // payment has been handed on.
        ServerRule.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        if (platformConfirms) {
            final boolean[] done = new boolean[1];
            // Takes the greatest order id as the order just placed.
            String orderId = Collections.max(orders().keySet());
            // Confirms the order on the server the way the payment platform's notice would, before
            // WeChat's answer is delivered.
            ApiClient.request("order/notify", Collections.singletonMap("order_id", orderId), new BaseHandler() {
                public void onOk(JsonObject json) { done[0] = true; }
            });
            ServerRule.await(() -> done[0]);
        }
        // The activity started by PayManager is the route back into WXPayEntryActivity; building
        // it with that intent delivers the answer.
        Intent wechatAnswer = shadowOf(app).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), wechatAnswer.getComponent().getClassName());
        Robolectric.buildActivity(WXPayEntryActivity.class, wechatAnswer).setup();
        ServerRule.await(() -> result != null);
    }

    @Test
    public void unpaidByDefaultPaidWhenTheTestSetsIt() throws Exception {
        int before = LoginManager.getDiamond();
        buyFirstGoods(false);
        // An unpaid answer gives the cancel failure, leaves the diamonds unchanged and leaves the
        // order at finished 0.
        assertEquals("fail:支付取消", result);
        assertEquals(before, LoginManager.getDiamond());
        assertEquals(0, orders().values().iterator().next().get("finished").getAsInt());

        // result is cleared so the second purchase's wait cannot pass on the old value.
        result = null;
        WXAPIFactory.paid = true;
        buyFirstGoods(true);
        // The first goods item is worth 6 diamonds, which are added to the count from before.
        assertEquals("ok:6", result);
        assertEquals(before + 6, LoginManager.getDiamond());
    }

    @Test
    public void anUnpaidIAppPayAnswerEndsThePurchase() throws Exception {
        // Setting iapppay_switch to 1 sends the purchase through IAppPay instead, and its unpaid
        // answer is expected to end in the same cancel failure.
        AccountManager.getInstance().config.orderConfig.iapppay_switch = 1;
        PayManager.showPay(activity, new PayCallback() {
            public void onSuccess(AppleInfo info) { result = "ok:" + info.diamond; }
            public void onFail(String reason) { result = "fail:" + reason; }
        });
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        ServerRule.await(() -> result != null);
        assertEquals("fail:支付取消", result);
    }
}
