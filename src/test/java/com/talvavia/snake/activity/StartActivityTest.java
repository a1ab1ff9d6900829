/*
 * Drives the start screen under Robolectric in a landscape 731x411 dp configuration against the
 * ServerRule's stub server. The tests check the progress bar, the retry screen shown after config
 * and login failures, and the path into the home screen. Each test launches the activity through
 * StartDriver, and tearDown calls StartDriver.finish after every test. Steps past the start check
 * are reached through StartDriver helpers or by calling SLView methods directly. ServerRule.await
 * then polls until the view reaches the expected state.
 */
package com.talvavia.snake.activity;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.talvavia.snake.R;
import com.talvavia.snake.helper.progress.NumberProgressBar;
import com.talvavia.snake.module.home.activityplanning.SLView;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.server.ServerConfig;
import com.talvavia.snake.server.StubServer;
import com.talvavia.snake.testutil.ServerRule;
import com.talvavia.snake.testutil.StartDriver;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w731dp-h411dp-land")
public class StartActivityTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own rule. Its server
     * field is the stub whose routes, sessions and users the tests replace and inspect.
     */
    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void tearDown() {
        StartDriver.finish();
    }

    /**
     * The cast throws ClassCastException if id names a view that is not a TextView, and a null
     * from findViewById ends in a NullPointerException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Counts the config requests, answering them as the stand-in does. */
    private AtomicInteger countConfigRequests() {
        final AtomicInteger count = new AtomicInteger();
        // Replaces the config/get route so that each hit increments count before building the same
        // config that ServerConfig.build serves. The handler declares no checked exceptions, so a
        // failure in build leaves as an IllegalStateException.
        server.server.route("config/get", new StubServer.Route() {
            @Override
            public JsonElement handle(StubServer s, Map<String, String> p) {
                count.incrementAndGet();
                try {
                    return ServerConfig.build(s);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        return count;
    }

    /**
     * Every request to path throws inside the handler. The tests below expect the screen's text
     * after such a failure to carry code=500.
     */
    private static void failRoute(StubServer server, String path) {
        server.route(path, (s, p) -> {
            throw new IllegalStateException("down");
        });
    }

    @Test
    public void startScreenShowsItsProgressAndWaitsAtTheCheck() throws Exception {
        // Installed before launch so that any config request the screen makes during the whole
        // test is counted.
        AtomicInteger configRequests = countConfigRequests();
        StartActivity start = StartDriver.launch(4000);
        SLView sl = (SLView) start.findViewById(R.id.s_l_view);

        assertEquals(View.INVISIBLE, start.findViewById(R.id.start_icon_image).getVisibility());
        assertEquals(View.VISIBLE, sl.getVisibility());
        assertEquals("V1.0", text(sl, R.id.version_name));
        assertEquals(start.getString(R.string.get_config), text(sl, R.id.l_description));
        // the bar fills in half a second of real time (System.currentTimeMillis)
        NumberProgressBar bar = (NumberProgressBar) sl.findViewById(R.id.l_progress);
        // Runs at most 100 rounds of 50 ms of looper idling plus 20 ms of real sleep, and stops
        // once the bar reads 100. The sleep lets wall-clock time pass, which idling the looper
        // alone would not do.
        for (int i = 0; i < 100 && bar.getProgress() < 100; i++) {
            StartDriver.idle(50);
            Thread.sleep(20);
        }
        assertEquals(100, bar.getProgress());
        // the start check fails on this build: no config request, no login, no home screen
        assertEquals(0, configRequests.get());
        // An empty session map means no visitor login reached the server.
        assertTrue(server.server.sessions.isEmpty());
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void behindTheCheckTheVisitorLoginOpensHomeWithTheStandInsUser() throws Exception {
        StartActivity start = StartDriver.launch(4000);
        // enterBehindCheck leads into HomeActivity. The first session's uid then looks up the user
        // the server created, whose fields the home view must show.
        HomeActivity home = StartDriver.enterBehindCheck(start);
        String uid = server.server.sessions.values().iterator().next();
        String nickname = server.server.users.get(uid).get("nickname").getAsString();
        String coin = server.server.users.get(uid).get("coin").getAsString();

        View homeView = home.findViewById(R.id.activity_home_main_view);
        // The nickname and coin count are compared as the strings the server stores.
        assertEquals(nickname, text(homeView, R.id.home_nickname_tx));
        assertEquals(coin, text(homeView, R.id.gold_count_tx));
    }

    @Test
    public void aConfigErrorShowsTheRetryScreenAndItsButtonRestarts() throws Exception {
        StartActivity start = StartDriver.launch(4000);
        SLView sl = (SLView) start.findViewById(R.id.s_l_view);
        // The failing route is set after launch and before the request, so the request itself
        // meets the failure.
        failRoute(server.server, "config/get");
        // behind the check: the request that setReadyListener makes once the check passes
        Method request = SLView.class.getDeclaredMethod("getConfigFromServer");
        // getConfigFromServer is private, so setAccessible is needed before invoke can call it.
        request.setAccessible(true);
        request.invoke(sl);
        // The request finishes asynchronously, so await polls until the error container becomes
        // visible.
        ServerRule.await(() -> sl.findViewById(R.id.l_error_container).getVisibility() == View.VISIBLE);
        assertEquals("游戏配置有误 code=500，请重试", text(sl, R.id.l_error_tips));

        // Confirm must hide the error container and restart the config step, which shows as the
        // description returning to the get_config text.
        sl.findViewById(R.id.l_confirm).performClick();
        StartDriver.idle(100);
        assertEquals(View.GONE, sl.findViewById(R.id.l_error_container).getVisibility());
        assertEquals(start.getString(R.string.get_config), text(sl, R.id.l_description));
    }

    @Test
    public void aConfigRefusalShowsTheRetryScreen() throws Exception {
        StartActivity start = StartDriver.launch(4000);
        SLView sl = (SLView) start.findViewById(R.id.s_l_view);
        // An ApiException with status 503 yields a message without a code, unlike the handler
        // failure in the previous test.
        server.server.route("config/get", (s, p) -> {
            throw new StubServer.ApiException(503, "维护中");
        });
        Method request = SLView.class.getDeclaredMethod("getConfigFromServer");
        request.setAccessible(true);
        request.invoke(sl);
        ServerRule.await(() -> sl.findViewById(R.id.l_error_container).getVisibility() == View.VISIBLE);
        assertEquals("游戏配置加载失败，请检查网络设置", text(sl, R.id.l_error_tips));
    }

    @Test
    public void aLoginErrorShowsTheRetryScreen() throws Exception {
        StartActivity start = StartDriver.launch(4000);
        SLView sl = (SLView) start.findViewById(R.id.s_l_view);
        failRoute(server.server, "user/visitorLogin");
        // loginVisitor is public and is called directly, against the visitorLogin route that now
        // fails.
        sl.loginVisitor(true);
        ServerRule.await(() -> sl.findViewById(R.id.l_error_container).getVisibility() == View.VISIBLE);
        assertEquals("登录信息有误 code=500，请重试", text(sl, R.id.l_error_tips));

        sl.findViewById(R.id.l_confirm).performClick();
        StartDriver.idle(100);
        // After a login error, the retry returns to the normal container rather than to the config
        // description checked after a config error.
        assertEquals(View.VISIBLE, sl.findViewById(R.id.l_normal_container).getVisibility());
    }

    @Test
    public void anExpiredSessionSaysSoAndItsRetryLogsInAnewAndEntersHome() throws Exception {
        StartActivity start = StartDriver.launch(4000);
        SLView sl = (SLView) start.findViewById(R.id.s_l_view);
        // the stored token of a session the stand-in no longer knows: the self info answers 401
        UserManager.setToken("stale");
        sl.loginVisitor(false);
        ServerRule.await(() -> sl.findViewById(R.id.l_error_container).getVisibility() == View.VISIBLE);
        // Both a toast and the retry tips must report the expired session.
        assertEquals("登录已过期", ShadowToast.getTextOfLatestToast());
        assertEquals("登录已过期，请重试", text(sl, R.id.l_error_tips));

        sl.findViewById(R.id.l_confirm).performClick();
        StartDriver.idle(100);
        assertEquals(View.GONE, sl.findViewById(R.id.l_error_container).getVisibility());
        // behind the check: the retry's config request, then the login its answer starts (tryProceed)
        StartDriver.config();
        sl.loginVisitor(false);
        ServerRule.await(() -> !server.server.sessions.isEmpty());
        HomeActivity home = StartDriver.enterHome(start);
        String uid = server.server.sessions.values().iterator().next();
        assertEquals(server.server.users.get(uid).get("nickname").getAsString(),
                text(home.findViewById(R.id.activity_home_main_view), R.id.home_nickname_tx));
    }
}
