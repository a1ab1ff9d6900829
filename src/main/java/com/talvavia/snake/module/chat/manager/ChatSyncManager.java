package com.talvavia.snake.module.chat.manager;

import android.os.Handler;
import android.os.Looper;

/**
 * 首页打开后定时同步聊天（广播与红点），每 5 分钟一次
 */
public class ChatSyncManager {

    private static final long PERIOD_MS = 5 * 60 * 1000L;
    private static ChatSyncManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public static synchronized ChatSyncManager getInstance() {
        if (instance == null) {
            instance = new ChatSyncManager();
        }
        return instance;
    }

    private final Runnable syncTask = new Runnable() {
        @Override
        public void run() {
            ChatManager.getInstance().sync();
            handler.postDelayed(this, PERIOD_MS);
        }
    };

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(syncTask);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(syncTask);
    }
}
