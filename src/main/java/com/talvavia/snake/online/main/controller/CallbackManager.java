/*
 * Keeps one shared list of GlobalCallback listeners and relays game events to them on the Android
 * main thread. Each notify method may be called from any thread: it captures its arguments and
 * posts a Runnable to a main-looper Handler, and that Runnable later calls the same-named method
 * on every listener in registration order. The instance is created lazily by getInstance and lasts
 * for the life of the process.
 */
package com.talvavia.snake.online.main.controller;

import android.os.Handler;
import android.os.Looper;

import com.talvavia.snake.online.main.game.OSnakeInfo;

import java.util.ArrayList;

public class CallbackManager {
    private static CallbackManager instance;

    /**
     * ArrayList keeps insertion order and allows duplicates, so a callback registered twice is
     * notified twice, and one unRegisterCallback call removes only one copy.
     */
    private ArrayList<GlobalCallback> callbacks = new ArrayList<>();

    private Handler mHandler = new Handler(Looper.getMainLooper());

    private CallbackManager() {
    }

    public static CallbackManager getInstance() {
        if (instance == null) instance = new CallbackManager();
        return instance;
    }

    public void registerCallback(GlobalCallback callback) {
        callbacks.add(callback);
    }

    public void unRegisterCallback(GlobalCallback callback) {
        callbacks.remove(callback);
    }

    public void onMatchSuccess() {
        // Posting defers the loop even when the caller is already on the main thread, so listeners
        // run after the current task returns.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (GlobalCallback callback : callbacks) {
                    callback.onMatchSuccess();
                }
            }
        });
    }

    public void onGameStart() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (GlobalCallback callback : callbacks) {
                    callback.onGameStart();
                }
            }
        });
    }

    public void onBeKilled(final String killName, final int selfLength) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (GlobalCallback callback : callbacks) {
                    callback.onBeKilled(killName, selfLength);
                }
            }
        });
    }

    public void onGameEnd(final String kills, final String lengths) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (GlobalCallback callback : callbacks) {
                    callback.onGameEnd(kills, lengths);
                }
            }
        });
    }

    /**
     * allSnakes is passed through unchanged; EventReceiver sends null when a reconnect finds the
     * game already over.
     */
    public void onGameOver(final OSnakeInfo[] allSnakes) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (GlobalCallback callback : callbacks) {
                    callback.onGameOver(allSnakes);
                }
            }
        });
    }
}
