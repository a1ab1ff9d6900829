package com.talvavia.snake.module.sdk.data;

import android.util.Log;

import com.talvavia.snake.db.baseStore.DBHelper;
import com.talvavia.snake.lib.util.thread.ThreadUtil;

/**
 * The logged-in player's local database (chat, mail and friend records): load() opens it off the
 * main thread, so the first screen that reads it doesn't wait.
 */
public class DataStore {
    private static DataStore instance;

    public static synchronized DataStore getInstance() {
        if (instance == null) {
            instance = new DataStore();
        }
        return instance;
    }

    public void load() {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                DBHelper.getSQLiteDatabase();
                Log.i("999", "------>DataStore database open");
            }
        });
    }
}
