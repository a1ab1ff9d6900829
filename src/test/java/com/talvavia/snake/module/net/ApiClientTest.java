/*
 * Checks how ApiClient.request routes a reply to a BaseHandler. Code 200 goes to onOk with the
 * full JSON, and any other code goes to onFail with the message and JSON. An HTTP error or an
 * unreachable host goes to onError with a failure type and then on to onFail. Recorder captures
 * which callback ran, its JSON and its thread, and call asserts that every outcome arrives on the
 * main looper. An expired session also posts a SidErrorEvent on the default EventBus, which this
 * class's subscriber records.
 */
package com.talvavia.snake.module.net;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.talvavia.snake.helper.prefs.SessionPrefs;
import com.talvavia.snake.module.main.data.SidErrorEvent;
import com.talvavia.snake.module.net.handler.BaseHandler;
import com.talvavia.snake.testutil.ServerRule;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** Records which callback came, on which thread. */
    static class Recorder extends BaseHandler {
        /**
         * Set to "ok" or to "fail:" plus the message; non-null means the request has finished,
         * which is what call waits for.
         */
        String result;
        JsonObject json;
        /**
         * Failure type passed to onError; it stays 0 if onError never ran.
         */
        int failType;
        boolean onMain;

        @Override
        public void onOk(JsonObject jsonObject) {
            json = jsonObject;
            result = "ok";
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onFail(String msg, JsonObject jsonObject) {
            json = jsonObject;
            result = "fail:" + msg;
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onError(int failType, int code) {
            this.failType = failType;
            // Calling super keeps the base handling, which the test expects to end in onFail, so
            // result gets set and the wait in call finishes.
            super.onError(failType, code);
        }
    }

    /**
     * Set by onSidError only while the test instance is registered on the default EventBus.
     */
    SidErrorEvent sidError;

    @Subscribe
    public void onSidError(SidErrorEvent e) {
        sidError = e;
    }

    private Recorder call(String path) throws Exception {
        final Recorder r = new Recorder();
        ApiClient.request(path, null, r);
        ServerRule.await(() -> r.result != null);
        assertTrue(r.onMain);
        return r;
    }

    @Test
    public void code200ReachesOnOkWithTheData() throws Exception {
        Recorder r = call("user/token");
        assertEquals("ok", r.result);
        assertNotNull(r.json.getAsJsonObject("data").get("token"));
    }

    @Test
    public void otherCodeReachesOnFailAndExpiredSessionIsPosted() throws Exception {
        EventBus.getDefault().register(this);
        // An unknown sid makes user/selfInfo answer code 401 with the expired-login message.
        SessionPrefs.getInstance().putString("sid", "unknown");
        Recorder r = call("user/selfInfo");
        // Unregistered straight after the call so later posted events do not reach this instance.
        EventBus.getDefault().unregister(this);
        assertEquals("fail:登录已过期", r.result);
        assertEquals(401, r.json.get("code").getAsInt());
        assertNotNull(sidError);
    }

    @Test
    public void httpErrorAndNoServerReachOnErrorThenOnFail() throws Exception {
        Recorder r = call("no/such/path");
        assertEquals(BaseHandler.FAIL_SERVER, r.failType);
        // For an HTTP error the handler gets no JSON body.
        assertNull(r.json);

        // Binding port 0 takes a free port, and closing it leaves a port with nothing listening,
        // so the connection fails as FAIL_NETWORK rather than FAIL_SERVER.
        ServerSocket s = new ServerSocket(0);
        int closedPort = s.getLocalPort();
        s.close();
        // The test points the stored base_url at the closed port so the next request goes there.
        SessionPrefs.getInstance().putString("base_url", "http://127.0.0.1:" + closedPort + "/");
        r = call("user/token");
        assertEquals(BaseHandler.FAIL_NETWORK, r.failType);
        assertTrue(r.result.startsWith("fail:"));
    }
}
