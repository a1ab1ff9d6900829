/*
 * Tests WebJsBridge, the object WebBaseView registers as the JavaScript interface "snake". Before
 * each test, a visitor logs in with the fake server and a WebBaseView is placed in an activity
 * with a close hook that sets a flag. The page passes JSON naming a callback function. The bridge
 * answers by evaluating "javascript:<callback>(...)" on the view, which the tests read back from
 * the shadow. The ad test checks that watched ads are rewarded true until AdRoutes.DAY_LIMIT is
 * reached and false after it, and that the server records one reward per rewarded view.
 */
package com.talvavia.snake.model.webjs;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.lib.widget.web.WebBaseView;
import com.talvavia.snake.module.account.LoginResultListener;
import com.talvavia.snake.module.net.api.VisitorLoginRequester;
import com.talvavia.snake.server.AdRoutes;
import com.talvavia.snake.testutil.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A web page in the app's WebView talks to the app through window.snake. */
@RunWith(RobolectricTestRunner.class)
public class WebJsBridgeTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * One-element arrays so the lambdas and anonymous listeners can set them.
     */
    private final UserInfo[] me = new UserInfo[1];
    private final boolean[] closed = new boolean[1];
    private WebBaseView web;
    private WebJsBridge bridge;

    @Before
    public void openPage() throws Exception {
        VisitorLoginRequester.request(new LoginResultListener() {
            public void onSuccess(UserInfo userInfo) { me[0] = userInfo; }
            public void onFail(String msg) { }
        });
        ServerRule.await(() -> me[0] != null);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        web = new WebBaseView(activity);
        activity.setContentView(web);
        web.setWebViewInterface(() -> closed[0] = true);
        // Gets the exact object the view registered under "snake", so the tests call what a page
        // would call.
        bridge = (WebJsBridge) shadowOf(web).getJavascriptInterface("snake");
    }

    @Test
    public void pageReadsThePlayerAndClosesItsHost() throws Exception {
        bridge.getUserInfo("{\"callback\":\"onUser\"}");
        // Runs pending main-looper work before the last evaluated script is read.
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:onUser({"));
        // The player in the reply is the visitor who logged in during setup.
        assertTrue(js, js.contains("\"uid\":\"" + me[0].uid + "\""));

        bridge.closeWebView();
        assertTrue(closed[0]);
    }

    @Test
    public void watchedAdIsRewardedUntilTheDaysTimesAreUsed() throws Exception {
        // checkAd for location 2 runs before any showAd; its answer is not asserted.
        bridge.checkAd("{\"location_type\":2,\"adCheckCallback\":\"onCheck\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // Runs DAY_LIMIT + 1 views: the first DAY_LIMIT are rewarded, and the last one is past the
        // limit.
        for (int i = 0; i <= AdRoutes.DAY_LIMIT; i++) {
            final String done = "javascript:adDone" + i;
            bridge.showAd("{\"location_type\":2,\"reward_type\":3,\"adShowCallback\":\"adDone" + i + "\"}");
            shadowOf(Looper.getMainLooper()).idle();
            // Dismissing the ad dialog ends the view, which lets the bridge answer the page.
            ShadowDialog.getLatestDialog().dismiss();
            // Each view uses its own callback name, so the previous view's answer cannot satisfy
            // this wait.
            ServerRule.await(() -> shadowOf(web).getLastEvaluatedJavascript().startsWith(done));
            assertEquals(done + (i < AdRoutes.DAY_LIMIT ? "(true)" : "(false)"), shadowOf(web).getLastEvaluatedJavascript());
        }
        // The server holds exactly DAY_LIMIT rewards; the refused view added none.
        assertEquals(AdRoutes.DAY_LIMIT, ((JsonArray) server.server.state.get("ad_rewards")).size());
    }
}
