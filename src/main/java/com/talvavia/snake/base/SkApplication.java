package com.talvavia.snake.base;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.talvavia.snake.helper.image.ImageLoader;

/**
 * The application: a static handle to the application context for code that has none, and the
 * time the process started.
 */
public class SkApplication extends Application {
    private static SkApplication instance;
    private static long appStartTime;

    public static SkApplication getInstance() {
        return instance;
    }

    public static Context get() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static long getAppStartTime() {
        return appStartTime;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appStartTime = System.currentTimeMillis();
        initApp();
    }

    /**
     * App-wide set-up that needs the context. Safe to call more than once.
     */
    public void initApp() {
        Log.i("999", "------>SkApplication initApp");
        ImageLoader.init(this);
    }
}
