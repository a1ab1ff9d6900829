/*
 * Tests SLView's start sequence by calling its private steps through reflection and counting two
 * outcomes: visitor logins that reach the server, and onReady calls from the view. setUp replaces
 * the server's visitorLogin route so that each login creates a user and a session and increments a
 * counter. It also pre-stores the operate agreement, so only the dialogs a test sets up appear.
 * Each test builds a fresh SLView on a plain Activity and calls getConfigFromServer,
 * onConfigReady, login, prepareEntry and tryEnter in the order it checks. It sets private fields
 * where a real step would have set them.
 */
package com.talvavia.snake.module.home.activityplanning;

import android.app.Activity;
import android.app.Dialog;

import com.google.gson.JsonObject;
import com.talvavia.snake.R;
import com.talvavia.snake.entity.UpdateInfo;
import com.talvavia.snake.helper.pref.PrefManager;
import com.talvavia.snake.module.home.setting.operate.OperateDialogHelper;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.testutil.ServerRule;
import com.talvavia.snake.testutil.StartDriver;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * SLView's two pairs of gates, driven behind the start check: the config result waits for both
 * the server's reply and onConfigReady; onReady waits for both the login (connected) and the
 * entry dialogs (readyToEnter), which come in turn.
 */
@RunWith(RobolectricTestRunner.class)
public class SLViewTest {
    @Rule
    public ServerRule server = new ServerRule();

    private final AtomicInteger logins = new AtomicInteger();
    private final AtomicInteger ready = new AtomicInteger();
    private Activity activity;

    @Before
    public void setUp() {
        UserManager.setToken("");
        // With the agreement already stored, the operate notice only appears in the test that
        // resets it.
        PrefManager.getInstance().putBoolean(OperateDialogHelper.KEY_AGREED, true);
        // a visitor login as the stand-in makes it, counted
        server.server.route("user/visitorLogin", (s, p) -> {
            logins.incrementAndGet();
            JsonObject user = s.newUser(p.get("device_id"));
            // A session is opened for the user created from the client's device_id before that
            // user is returned as the reply.
            s.newSession(user);
            return user;
        });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private SLView newView() {
        SLView view = new SLView(activity);
        view.setReadyListener(new SLView.ReadyListener() {
            @Override
            public void onReady() {
                ready.incrementAndGet();
            }

            @Override
            public void onRetry() {
            }
        });
        return view;
    }

    private static Object call(SLView view, String method) throws Exception {
        // These helpers reach private members by their exact names, so a rename in SLView fails
        // the tests at run time with NoSuchMethodException or NoSuchFieldException.
        Method m = SLView.class.getDeclaredMethod(method);
        m.setAccessible(true);
        return m.invoke(view);
    }

    private static void set(SLView view, String field, Object value) throws Exception {
        Field f = SLView.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(view, value);
    }

    private static int configState(SLView view) throws Exception {
        Field f = SLView.class.getDeclaredField("configState");
        f.setAccessible(true);
        return f.getInt(view);
    }

    @Test
    public void theConfigReplyBeforeOnConfigReadyWaitsForIt() throws Exception {
        SLView view = newView();
        call(view, "getConfigFromServer");
        ServerRule.await(() -> configState(view) == 0);
        // The idle gives any login that did not wait for onConfigReady time to reach the server,
        // so a zero count shows that the gate held.
        StartDriver.idle(200);
        assertEquals(0, logins.get());

        view.onConfigReady();
        // onConfigReady completes the pair, so the login follows without another
        // getConfigFromServer call.
        ServerRule.await(() -> logins.get() == 1);
    }

    @Test
    public void onConfigReadyBeforeTheReplyLogsInWhenTheReplyComes() throws Exception {
        SLView view = newView();
        view.onConfigReady();
        StartDriver.idle(200);
        // In the reverse order, onConfigReady alone logs nothing in; the later reply triggers the
        // single login.
        assertEquals(0, logins.get());

        call(view, "getConfigFromServer");
        ServerRule.await(() -> logins.get() == 1);
    }

    @Test
    public void startLoopAndLoginTogetherLogInOnce() throws Exception {
        SLView view = newView();
        call(view, "getConfigFromServer");
        ServerRule.await(() -> configState(view) == 0);
        // StartActivity: onConfigReady (its startLoop), then login (hideSlView)
        view.onConfigReady();
        view.login();
        ServerRule.await(() -> logins.get() == 1);
        // Both the startLoop path and login can start a login. The count still reads 1 after a
        // further idle(500), which shows the second request was dropped.
        StartDriver.idle(500);
        assertEquals(1, logins.get());
    }

    @Test
    public void aLoginWithoutThePassedCheckNeverCallsOnReady() throws Exception {
        SLView view = newView();
        view.onConfigReady();
        call(view, "getConfigFromServer");
        ServerRule.await(() -> logins.get() == 1);
        StartDriver.idle(500);
        // The login completes, but connected is never set and prepareEntry never runs, so ready
        // stays at 0.
        assertEquals(0, ready.get());
    }

    @Test
    public void onReadyWaitsForTheLoginAndTheDialogsInEitherOrder() throws Exception {
        // dialogs first, then the login (connected, which the passed check would set)
        SLView first = newView();
        call(first, "prepareEntry");
        assertEquals(0, ready.get());
        set(first, "connected", true);
        // tryEnter is called by hand after connected is set, as the login path would do, and finds
        // the dialogs already done.
        call(first, "tryEnter");
        assertEquals(1, ready.get());

        // the login first, then the dialogs
        SLView second = newView();
        set(second, "connected", true);
        call(second, "tryEnter");
        // ready is one counter shared by both views, so the second view's own entry shows up as a
        // total of 2.
        assertEquals(1, ready.get());
        call(second, "prepareEntry");
        assertEquals(2, ready.get());
    }

    /** Clicks the view of that id in the dialog now on top. */
    private static void clickInLatestDialog(int id) throws Exception {
        // The latest dialog is the one shown most recently, so clicks follow the order in which
        // the entry dialogs appear. A missing id throws NullPointerException.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.getWindow().getDecorView().findViewById(id).performClick();
        StartDriver.idle(100);
    }

    @Test
    public void theEntryDialogsComeInTurnBeforeTheEntry() throws Exception {
        // With the agreement reset, need_update set and a non-empty token, prepareEntry has three
        // dialogs to show in turn.
        PrefManager.getInstance().putBoolean(OperateDialogHelper.KEY_AGREED, false);
        SLView view = newView();
        UpdateInfo update = new UpdateInfo();
        update.need_update = true;
        set(view, "updateInfo", update);
        set(view, "token", "今晚八点开启新活动");
        set(view, "connected", true);

        call(view, "prepareEntry");
        // The idle lets the first dialog show before it is looked up.
        StartDriver.idle(100);
        // the operate notice first; agreeing is kept
        clickInLatestDialog(R.id.id_single_bt_sure_bt);
        assertTrue(PrefManager.getInstance().getBoolean(OperateDialogHelper.KEY_AGREED, false));
        assertEquals(0, ready.get());
        // then the update prompt; declining it goes on
        clickInLatestDialog(R.id.id_tip_double_bt_cancel_bt);
        assertEquals(0, ready.get());
        // then the operate dialog with the token's message; closing it lets the start go on
        assertTrue(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.operate_dialog_content_tx) != null);
        clickInLatestDialog(R.id.operate_dialog_sure_bt);
        assertEquals(1, ready.get());
    }
}
