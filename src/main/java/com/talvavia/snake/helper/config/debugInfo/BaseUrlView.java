/*
 * A debug panel that shows the current API address and test-environment flag, and lets the user
 * switch the base URL to one of two fixed servers or to a typed address. All three buttons share
 * one click listener that leads to switchBaseUrl. switchBaseUrl saves the URL and an environment
 * flag in SessionPrefs, then after three seconds schedules a relaunch of StartActivity with
 * AlarmManager and ends the process. updateView writes into the child views, so it can only run
 * after they have been found.
 */
package com.talvavia.snake.helper.config.debugInfo;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.activity.StartActivity;
import com.talvavia.snake.base.ApiConfig;
import com.talvavia.snake.helper.util.VersionProvider;
import com.talvavia.snake.helper.prefs.SessionPrefs;
import com.talvavia.snake.module.game.util.ToastUtil;

public class BaseUrlView extends LinearLayout{

    Context context;
    TextView debugButton;
    TextView releaseButton;
    TextView urlButton;
    TextView urlEdit;

    private TextView currentUrlText;

    public BaseUrlView(Context context) {
        super(context);
        this.context = context;

        // clickListener is a field initializer, so it is already set when initView runs here: Java
        // runs field initializers after super() returns and before the rest of the constructor
        // body.
        initView();
    }

    public BaseUrlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
    }

    private void initView(){
        LayoutInflater.from(context).inflate(R.layout.debug_base_url_view, this);

        currentUrlText = (TextView) findViewById(R.id.other_cur_url_tx);
        debugButton = (TextView) findViewById(R.id.other_debug_bt);
        releaseButton = (TextView) findViewById(R.id.other_release_bt);
        urlButton = (TextView) findViewById(R.id.other_url_bt);
        urlEdit = (TextView) findViewById(R.id.other_url_edit);

        updateView();
    }


    public void updateView(){
        currentUrlText.setText("当前地址: " + ApiConfig.currentUrl + "  是否测试环境：" + VersionProvider.isTestEnv() );
        // Listeners are reattached on every call, and setOnClickListener replaces the previous
        // one, so repeated calls do not stack handlers.
        debugButton.setOnClickListener(clickListener);
        releaseButton.setOnClickListener(clickListener);
        urlButton.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v == debugButton){
              switchBaseUrl("http://debug-server.example:8020/");
            }  else if(v == releaseButton){
                switchBaseUrl("http://release-server.example/");
            } else if(v == urlButton){
                String url = urlEdit.getText().toString();
                if(TextUtils.isEmpty(url)){
                    ToastUtil.show("url为空");
                    return;
                }
                if(!url.startsWith("http://") && !url.startsWith("https://")){
                    url = "http://" + url;
                }
                if(!url.endsWith("/")){
                    url = url + "/";
                }

                switchBaseUrl(url);
            }
        }
    };

    void switchBaseUrl(String url){
        SessionPrefs.getInstance().putString("base_url", url);

        boolean isDevelopEnv = !url.equals("http://release-server.example/");
        SessionPrefs.getInstance().putBoolean("is_debug_env", isDevelopEnv);

        ToastUtil.show("应用将在3秒后退出并自动重启");
        // The 3000 ms delay matches the three seconds announced in the toast. restartApp must run
        // before System.exit, because the alarm it sets is what brings the app back after the
        // process ends.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                restartApp(context);

                System.exit(0);
            }
        },3000);
    }

    public static void restartApp(final Context context){
        Intent intent = new Intent(context,StartActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent =  PendingIntent.getActivity(context,0,intent,0);

        // 通过闹钟在进程退出后重新拉起启动页
        AlarmManager alarmManager =  (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time and, unlike RTC_WAKEUP, does not wake a sleeping device. The
        // 500 ms offset places the launch after the System.exit call that follows restartApp.
        alarmManager.set(AlarmManager.RTC,System.currentTimeMillis()+500,pendingIntent);
    }
}
