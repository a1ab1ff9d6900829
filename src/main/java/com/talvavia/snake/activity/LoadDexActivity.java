/*
 * Shows a loading screen while a worker thread installs MultiDex and initialises the application,
 * then finishes the screen and exits the process 1.5 s later. Meanwhile a main-thread handler
 * changes the tip text every 500 ms until onStop. Back presses are ignored, so loading cannot be
 * left.
 */
package com.talvavia.snake.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.base.SkApplication;

public class LoadDexActivity extends Activity {
    private Handler handler = new Handler();

    private TextView tipText;
    /**
     * Cleared in onStop, which ends the text loop after its current tick.
     */
    private boolean running = true;
    /**
     * The text follows dotCount % 3. The first tick makes it 1, giving two dots, then three, then
     * one.
     */
    private int dotCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.null_anim, R.anim.null_anim);
        setContentView(R.layout.activity_load_dex);

        tipText = (TextView) findViewById(R.id.load_dex_tip_tx);

        Log.i("LoadDexActivity", "----->SkApplication LoadDexActivity onCreate");

        startLoading();
    }

    private void startLoading() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //加载MultiDex
                MultiDex.install(getApplication());

                Log.i("LoadDexActivity", "----->SkApplication LoadDexActivity install MultiDex");

                //初始化SkApplication
                SkApplication.getInstance().initApp();

                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                Log.i("999", "------->LoadDexActivity success");

                //等待后退出进程
                try {
                    // The process exits after the pause whether or not the sleep is interrupted.
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                System.exit(0);
            }
        }).start();

        animateTip();
    }

    private void animateTip() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dotCount++;
                switch (dotCount % 3) {
                    case 0:
                        tipText.setText("加载中.");
                        break;
                    case 1:
                        tipText.setText("加载中..");
                        break;
                    case 2:
                        tipText.setText("加载中...");
                        break;
                }

                if (running) {
                    animateTip();
                }
            }
        }, 500);
    }

    @Override
    protected void onStop() {
        super.onStop();
        running = false;
    }

    @Override
    public void onBackPressed() {
        //禁用返回键
    }
}
