package com.talvavia.snake.model.webjs;

import android.app.Activity;
import android.os.Looper;

import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.lib.widget.web.WebBaseView;
import com.talvavia.snake.module.account.LoginResultListener;
import com.talvavia.snake.module.net.api.VisitorLoginRequester;
import com.talvavia.snake.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A web page in the app's WebView talks to the app through window.snake. */
@RunWith(RobolectricTestRunner.class)
public class WebJsBridgeTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void pageReadsThePlayerAndClosesItsHost() throws Exception {
        final UserInfo[] me = new UserInfo[1];
        VisitorLoginRequester.request(new LoginResultListener() {
            public void onSuccess(UserInfo userInfo) { me[0] = userInfo; }
            public void onFail(String msg) { }
        });
        ServerRule.await(() -> me[0] != null);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebBaseView web = new WebBaseView(activity);
        activity.setContentView(web);
        final boolean[] closed = new boolean[1];
        web.setWebViewInterface(() -> closed[0] = true);
        WebJsBridge bridge = (WebJsBridge) shadowOf(web).getJavascriptInterface("snake");

        bridge.getUserInfo("{\"callback\":\"onUser\"}");
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:onUser({"));
        assertTrue(js, js.contains("\"uid\":\"" + me[0].uid + "\""));

        bridge.closeWebView();
        assertTrue(closed[0]);
    }
}
