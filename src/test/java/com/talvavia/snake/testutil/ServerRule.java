package com.talvavia.snake.testutil;

import android.os.Looper;

import com.talvavia.snake.db.baseStore.DBHelper;
import com.talvavia.snake.db.baseStore.SKStore;
import com.talvavia.snake.helper.prefs.SessionPrefs;
import com.talvavia.snake.model.manager.chat.store.ConversationStore;
import com.talvavia.snake.model.manager.chat.store.FriendChatStore;
import com.talvavia.snake.server.StubServer;

import org.junit.rules.ExternalResource;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in for one test and points the client's "base_url" at it.
 * Use in a Robolectric test: {@code @Rule public ServerRule server = new ServerRule();}
 */
public class ServerRule extends ExternalResource {
    public StubServer server;

    @Override
    protected void before() throws Throwable {
        // the stand-in gives each test the same uids: the client's per-user database (kept open
        // per uid) and its chat stores start afresh once an earlier test's queued writes are done
        ReflectionHelpers.<ExecutorService>getStaticField(SKStore.class, "dbExecutorService").submit(() -> { }).get();
        ReflectionHelpers.setStaticField(DBHelper.class, "mUid", "");
        FriendChatStore.getInstance().reset();
        ConversationStore.getInstance().reset();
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
