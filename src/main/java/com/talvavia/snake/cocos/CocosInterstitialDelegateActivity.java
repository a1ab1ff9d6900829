/*
 * Trampoline activity that launches CocosAppActivity with the game id, path and all of its own
 * extras, and stays in the task underneath it. When it receives ACTION_SHOW_INTERSTITIAL_AD
 * through onNewIntent, it waits 500 ms and shows an interstitial through AdManager. It then brings
 * the game back to the front whether the ad succeeded or failed. On each resume after the first,
 * it looks for a running process named after its own process plus ":cocos" and finishes itself if
 * none is found.
 */
package com.talvavia.snake.cocos;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.talvavia.ad.callback.AdCallback;
import com.talvavia.snake.lib.util.thread.ThreadUtil;
import com.talvavia.snake.module.ad.AdManager;

import java.util.List;

/**
 * 展示插屏广告后重新打开游戏的代理Activity
 */
public class CocosInterstitialDelegateActivity extends Activity {

    public static final String ACTION = "action";
    public static final String TAG = "InterstitialDelegate";
    /**
     * Set in onCreate and cleared in onDestroy; the delayed ad runnable uses it as the host
     * activity.
     */
    public static CocosInterstitialDelegateActivity instance;

    public static final String ACTION_SHOW_INTERSTITIAL_AD = "ACTION_SHOW_Interstitial_AD";

    private int game_id;
    private String path;
    /**
     * The first onResume directly follows onCreate's launch of the game, so the process check is
     * skipped that one time.
     */
    private boolean firstLaunch = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        AdManager.register(CocosInterstitialDelegateActivity.this);
        game_id = getIntent().getIntExtra("game_id", 1);
        path = getIntent().getStringExtra("path");
        showGame();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdManager.unregister(this);
        instance = null;
    }

    public void showGame() {
        Log.e(TAG, "showGame: ");
        Intent cocosGame = new Intent(CocosInterstitialDelegateActivity.this, CocosAppActivity.class);
        cocosGame.putExtra("game_id", game_id);
        cocosGame.putExtra("path", path);
        // Copying all extras after putExtra forwards every other key as well; game_id and path
        // come from the same intent, so they only differ when absent and the defaults were used.
        if (getIntent().getExtras() != null) {
            cocosGame.putExtras(getIntent().getExtras());
        }
        // REORDER_TO_FRONT brings an existing CocosAppActivity in the task to the front instead of
        // creating a second one.
        cocosGame.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(cocosGame);
        // Zero animation resources make the switch to the game show no transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back here with no game process running, for example after the game ended its
        // process, closes the trampoline too.
        if (!firstLaunch && !CocosInterstitialDelegateActivity.hasCocosProcess(this)) {
            finish();
        }
        firstLaunch = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getStringExtra(ACTION);
        if (!TextUtils.isEmpty(action)) {
            Log.e(TAG, "onNewIntent: " + action);
            switch (intent.getStringExtra(ACTION)) {
                case ACTION_SHOW_INTERSTITIAL_AD:
                    // The 500 ms delay runs before the interstitial is requested.
                    ThreadUtil.postDelayed(() -> {
                        AdManager.showInterstitial(instance, new AdCallback() {
                            @Override
                            public void onSuccess(String role) {
                                // Success and failure both call showGame, so the player always
                                // returns to the game.
                                showGame();
                            }

                            @Override
                            public void onFail(String role) {
                                showGame();
                            }
                        });
                    }, 500);
                    break;
            }
        }
    }

    /**
     * Finds its own entry by pid, then searches for its name plus ":cocos". For example, a process
     * "pkg" looks for "pkg:cocos". If no entry matches the pid, the target name stays empty and
     * nothing matches. Any exception yields false.
     */
    public static boolean hasCocosProcess(Context context) {
        try {
            int pid = android.os.Process.myPid();
            String cocosProcessName = "";
            ActivityManager activityManager =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    cocosProcessName = appProcess.processName + ":cocos";
                }
            }
            List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : list) {
                if (cocosProcessName.equals(appProcess.processName)) return true;
            }
        } catch (Exception ignored) {

        }
        return false;
    }
}
