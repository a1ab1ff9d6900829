/*
 * Keeps one lazily built instance that, once connect runs, listens on the default EventBus and
 * tracks the resumed activity through the application's lifecycle callbacks. A match-server config
 * event moves SocketManager to the new host and port. An invite event is shown only if the tracked
 * activity is a GameInvite.Host and OGameActivity.isRunning is false. connect and disconnect share
 * the registered flag, so registration happens once and a second disconnect does not unregister
 * again.
 */
package com.talvavia.snake.module.net.conn;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.talvavia.snake.base.SkApplication;
import com.talvavia.snake.helper.socket.SocketManager;
import com.talvavia.snake.online.entity.game.InviteFriendEvent;
import com.talvavia.snake.online.entity.game.MatchServerConfig;
import com.talvavia.snake.online.main.OGameActivity;
import com.talvavia.snake.online.model.invite.GameInvite;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.ref.WeakReference;

/**
 * Handles the match server's pushes that belong to no game screen while the home screen lives:
 * a new match-server address, and friends' game invites (shown by the resumed screen when it is
 * a GameInvite.Host, i.e. the home screen; the game screen shows its own). disconnect closes
 * the match connection.
 */
public class ConnectionManager {
    /**
     * Created on first getInstance call and never reset afterwards.
     */
    private static ConnectionManager instance;
    private boolean registered = false;
    /**
     * Weak so a destroyed screen can still be collected; only activities resumed after connect are
     * seen, so one already resumed when connect runs stays untracked until it resumes again.
     */
    private WeakReference<Activity> resumed = new WeakReference<>(null);

    public static synchronized ConnectionManager getInstance() {
        if (instance == null) {
            instance = new ConnectionManager();
        }
        return instance;
    }

    private final Application.ActivityLifecycleCallbacks lifecycle = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity activity) {
            resumed = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Clears only when the pausing activity is the tracked one, so a late pause of an old
            // screen after a newer one resumed keeps the newer reference.
            if (resumed.get() == activity) {
                resumed = new WeakReference<>(null);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    /**
     * A second call returns early, which keeps EventBus from being asked to register the same
     * subscriber twice.
     */
    public synchronized void connect() {
        if (registered) {
            return;
        }
        registered = true;
        EventBus.getDefault().register(this);
        SkApplication.getInstance().registerActivityLifecycleCallbacks(lifecycle);
    }

    public synchronized void disconnect() {
        if (registered) {
            registered = false;
            EventBus.getDefault().unregister(this);
            SkApplication.getInstance().unregisterActivityLifecycleCallbacks(lifecycle);
        }
        // Outside the check, so the socket is closed on every call, even when connect was never
        // made.
        SocketManager.getInstance().disconnect();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMatchServerConfig(MatchServerConfig event) {
        // Runs on the main thread, as the subscription's thread mode asks.
        SocketManager.getInstance().reconnect(event.host, event.port);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInviteFriend(InviteFriendEvent event) {
        Activity activity = resumed.get();
        if (activity instanceof GameInvite.Host && !OGameActivity.isRunning) {
            ((GameInvite.Host) activity).showDialog(new GameInvite(event.inviteUid, event.groupId, event.gameMode));
        }
    }
}
