/*
 * A short-lived screen: launch opens it with a fade, and onCreate shows its layout, hands the
 * activity to SdkLauncher.startPlugin after 500 ms and closes itself with a fade after 1500 ms.
 */
package com.talvavia.snake.helper.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.talvavia.snake.R;
import com.talvavia.snake.activity.BaseActivity;

public class QihooPluginActivity extends BaseActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, QihooPluginActivity.class));
        ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private String logTag = "QihooPluginActivity";
    /**
     * Bound to the main looper, so both delayed steps in onCreate run on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qihoo_plugin);
        Log.i(logTag, "onCreate: ");

        // Both delays count from onCreate, so the plugin call comes about one second before
        // finish.
        mainHandler.postDelayed(() -> SdkLauncher.startPlugin(this), 500);
        mainHandler.postDelayed(() -> {
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }, 1500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(logTag, "onResume: ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(logTag, "onDestroy: ");
    }
}
