package com.talvavia.snake.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.talvavia.snake.activity.LoadDexActivity;
import com.talvavia.snake.helper.image.ImageLoader;

import java.util.List;

/**
 * The application: a static handle to the application context for code that has none, and the
 * time the process started. Before Android 5.0 MultiDex is installed first: the main process
 * starts LoadDexActivity in its own process (":mini") and waits for it to end.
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
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // 5.0以下：LoadDexActivity在":mini"进程装好MultiDex并结束进程后，主进程再装（已优化过，很快）
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && !isLoadDexProcess(base)) {
            waitForLoadDex(base);
            MultiDex.install(this);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appStartTime = System.currentTimeMillis();
        // 5.0以下的":mini"进程由LoadDexActivity装好MultiDex后调initApp
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP || !isLoadDexProcess(this)) {
            initApp();
        }
    }

    /**
     * App-wide set-up that needs the context. Safe to call more than once.
     */
    public void initApp() {
        Log.i("999", "------>SkApplication initApp");
        ImageLoader.init(this);
    }

    /**
     * Starts LoadDexActivity and waits until its process has come and gone, 10 s at most.
     */
    private static void waitForLoadDex(Context base) {
        Log.i("999", "------>SkApplication start LoadDexActivity");
        Intent intent = new Intent(base, LoadDexActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        base.startActivity(intent);
        long start = System.currentTimeMillis();
        boolean started = false;
        while (System.currentTimeMillis() - start < 10000) {
            boolean running = loadDexProcess(base) != null;
            if (started && !running) {
                return;
            }
            started = started || running;
            SystemClock.sleep(100);
        }
    }

    private static boolean isLoadDexProcess(Context context) {
        ActivityManager.RunningAppProcessInfo info = loadDexProcess(context);
        return info != null && info.pid == android.os.Process.myPid();
    }

    /** LoadDexActivity's process (":mini"), or null while it doesn't run */
    private static ActivityManager.RunningAppProcessInfo loadDexProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if ((context.getPackageName() + ":mini").equals(info.processName)) {
                    return info;
                }
            }
        }
        return null;
    }
}
