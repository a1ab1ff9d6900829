package com.talvavia.snake.testutil;

import android.content.Intent;
import android.os.Looper;

import com.talvavia.snake.activity.HomeActivity;
import com.talvavia.snake.activity.StartActivity;
import com.talvavia.snake.config.Config;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.helper.config.callback.ConfigCallback;
import com.talvavia.snake.helper.update.UpdateChecker;
import com.talvavia.snake.module.account.AccountManager;
import com.talvavia.snake.module.main.loader.RefreshScheduler;
import com.talvavia.snake.module.net.conn.ConnectionManager;
import com.talvavia.snake.online.net.tcp.PingUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the start: launches the manifest's launcher activity and lets it play; begins behind the
 * start check with the config request and the visitor login through the
 * project's own classes, then StartActivity's own enterAfterLogin, which opens HomeActivity.
 */
public class StartDriver {
    private static ActivityController<StartActivity> start;
    private static ActivityController<HomeActivity> home;

    /**
     * Runs the main looper's clock for ms in steps, a fifth of it in real time (worker threads
     * answer meanwhile, and the start's progress bar, which counts real time, fills).
     */
    public static void idle(long ms) throws Exception {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** The launcher intent of the manifest, started; the start screen has ms to play. */
    public static StartActivity launch(long ms) throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        start = Robolectric.buildActivity(StartActivity.class, intent).setup();
        idle(ms);
        return start.get();
    }

    /** The server config through AccountManager, then a visitor login through VisitorLoginRequester. */
    public static UserInfo configAndVisitorLogin() throws Exception {
        config();
        return LoginSupport.loginVisitor();
    }

    /** The server config through AccountManager (the start's config request). */
    public static void config() throws Exception {
        final Object[] result = new Object[1];
        AccountManager.getInstance().requestConfig(new ConfigCallback() {
            @Override
            public void onSuccess(String type, Config config) {
                result[0] = config;
            }

            @Override
            public void onFail(String errorMsg) {
                result[0] = errorMsg;
            }

            @Override
            public void onError(int failType, int errorCode) {
                result[0] = "error " + failType;
            }
        });
        ServerRule.await(() -> result[0] != null);
        if (!(result[0] instanceof Config)) throw new AssertionError("config: " + result[0]);
    }

    /**
     * Behind the check: config and visitor login, then StartActivity's enterAfterLogin (its loads
     * and finishLaunch); the HomeActivity it starts is built and shown.
     */
    public static HomeActivity enterBehindCheck(StartActivity start) throws Exception {
        configAndVisitorLogin();
        return enterHome(start);
    }

    /** After a login behind the check: StartActivity's enterAfterLogin, and the home screen it opens. */
    public static HomeActivity enterHome(StartActivity start) throws Exception {
        Method enter = StartActivity.class.getDeclaredMethod("enterAfterLogin");
        enter.setAccessible(true);
        enter.invoke(start);
        final Intent[] next = new Intent[1];
        ServerRule.await(() -> (next[0] = shadowOf(start).getNextStartedActivity()) != null);
        home = Robolectric.buildActivity(HomeActivity.class, next[0]).setup();
        idle(1000);
        return home.get();
    }

    /**
     * Ends the run's screens, so no listener of theirs outlives the test: StartActivity is
     * destroyed; HomeActivity gets what its onDestroy releases, short of that method's
     * System.exit (the test JVM goes on): paused and stopped, its window taken down.
     */
    public static void finish() {
        if (home != null) {
            HomeActivity activity = home.get();
            home.pause().stop();
            activity.getWindowManager().removeViewImmediate(activity.getWindow().getDecorView());
            activity.presenter.destroy();
            RefreshScheduler.stop();
            UpdateChecker.getInstance().unregister(activity);
            ConnectionManager.getInstance().disconnect();
            PingUtil.reset();
            home = null;
        }
        if (start != null) {
            start.pause().stop().destroy();
            start = null;
        }
    }
}
