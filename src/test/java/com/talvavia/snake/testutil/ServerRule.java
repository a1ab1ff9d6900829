package com.talvavia.snake.testutil;

import android.os.Looper;

import com.talvavia.snake.helper.prefs.SessionPrefs;
import com.talvavia.snake.server.StubServer;

import org.junit.rules.ExternalResource;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in for one test and points the client's "base_url" at it.
 * Use in a Robolectric test: {@code @Rule public ServerRule server = new ServerRule();}
 */
public class ServerRule extends ExternalResource {
    public StubServer server;

    @Override
    protected void before() throws Throwable {
        server = StubServer.start();
        SessionPrefs.getInstance().putString("base_url", server.baseUrl());
    }

    @Override
    protected void after() {
        server.stop();
    }

    /**
     * Runs the main looper until cond holds (worker threads answer meanwhile); fails after 10 s.
     */
    public static void await(Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
