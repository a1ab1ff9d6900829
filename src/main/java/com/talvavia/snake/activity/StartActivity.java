/*
 * The launch screen. It fades the icon in for 500 ms, holds it for 500 ms, fades it out, then
 * fades in the SLView and starts its loading, while startup resources load on a background thread.
 * SLView's ready callback leads to enterAfterLogin, which starts further loads and opens
 * HomeActivity. Its retry callback reloads resources and restarts loading. A session error from
 * EventBus clears the token and shows the retry button.
 */
package com.talvavia.snake.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.talvavia.snake.R;
import com.talvavia.snake.helper.app.CacheManager;
import com.talvavia.snake.lib.util.thread.ThreadUtil;
import com.talvavia.snake.helper.init.InitHelper;
import com.talvavia.snake.module.ad.AdConfig;
import com.talvavia.snake.module.game.resource.GameResource;
import com.talvavia.snake.module.game.util.DensityUtil;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.home.activityplanning.SLView;
import com.talvavia.snake.module.main.data.SidErrorEvent;
import com.talvavia.snake.module.main.beta.BetaManager;
import com.talvavia.snake.helper.config.ConfigHandler;
import com.talvavia.snake.module.sdk.SdkConfig;
import com.talvavia.snake.module.sdk.ThirdPartyManager;
import com.talvavia.snake.module.sdk.data.DataPreloader;
import com.talvavia.snake.module.sdk.data.DataStore;
import com.talvavia.snake.module.sdk.stat.StatReporter;
import com.talvavia.snake.module.user.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StartActivity extends BaseActivity {

    private ImageView iconImage;
    private SLView slView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("999", "------>StartActivity onCreate");
        // Registered before the early return below. onDestroy unregisters, so the early-finish
        // path stays balanced too.
        EventBus.getDefault().register(this);

        // A launcher start into a task that already has activities finishes at once without a
        // layout, leaving the existing task in front.
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                Log.i("999", "----->StartActivity not root mainIntent return");
                finish();
                return;
            }
        }

        setContentView(R.layout.activity_start);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        iconImage = (ImageView) findViewById(R.id.start_icon_image);
        slView = (SLView) findViewById(R.id.s_l_view);

        // The icon fade starts, and resource loading runs alongside it.
        fadeInIcon();

        loadResources();

        setSlViewListener();
    }

    // 加载启动资源
    private void loadResources() {
        DensityUtil.init();
        // The instances are created on the background thread, and their load calls are handed to
        // ThreadUtil.post only after all of them exist.
        ThreadUtil.runInBackground(new Runnable() {

            @Override
            public void run() {
                ThirdPartyManager.init();
                ThirdPartyManager.getInstance();
                GameResource.getInstance();
                AdConfig.getInstance();
                InitHelper.init();

                ThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        ThirdPartyManager.getInstance().load();
                        GameResource.getInstance().load();
                        AdConfig.getInstance().load();
                    }
                });
                CacheManager.getInstance();
            }
        });
    }

    //加载资源并进入首页
    private void enterAfterLogin() {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                BetaManager.getInstance();
                SdkConfig.getInstance();
                DataPreloader.init();
                ThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        BetaManager.getInstance().load();
                        BetaManager.getInstance().check();
                        // The cast picks which request overload receives the null callback.
                        SdkConfig.getInstance().request((ConfigHandler.ConfigCallback) null);
                        DataStore.getInstance().load();
                        DataPreloader.load();
                        StatReporter.getInstance().report(null);

                        // Runs in the same posted block, right after the loads and the stat report
                        // have been started.
                        finishLaunch();
                    }
                });
            }
        });
    }

    private void setSlViewListener() {
        slView.setReadyListener(new SLView.ReadyListener() {
            @Override
            public void onReady() {
                enterAfterLogin();
            }

            @Override
            public void onRetry() {
                // Reloads resources and registers the listener again before restarting the
                // loading.
                loadResources();
                setSlViewListener();
                slView.startLoading(500);
            }
        });
    }

    /**
     * 加载图标淡入
     */
    private void fadeInIcon() {
        AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
        aa.setDuration(500);
        aa.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Timeline: fade-in from 0 to 500 ms, hold until 1000 ms, fade-out until 1500 ms,
                // then the SLView appears.
                iconImage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fadeOutIcon();
                    }
                }, 500);
            }
        });

        iconImage.startAnimation(aa);
    }

    /**
     * 淡出加载图标
     */
    private void fadeOutIcon() {
        AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
        aa.setDuration(500);
        aa.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iconImage.setVisibility(View.INVISIBLE);
                showSlView();
            }
        });

        iconImage.startAnimation(aa);
    }

    /**
     * 显示加载进度
     */
    private void showSlView() {
        AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
        aa.setDuration(500);
        aa.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the SLView is fully visible, it is told its config is ready and hideSlView
                // starts the login.
                slView.onConfigReady();
                hideSlView();
            }
        });

        slView.setVisibility(View.VISIBLE);
        slView.startAnimation(aa);
        slView.startLoading(500);
    }

    /**
     * 过期处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSidError(SidErrorEvent sidError) {
        // 保存的登录凭证已失效，重试时重新登录
        UserManager.setToken("");
        showSessionExpired();
    }

    /**
     * Shows the toast and the retry button. A retry then goes through onRetry.
     */
    public void showSessionExpired() {
        //出现重新获取的按钮
        ToastUtil.show("登录已过期");
        slView.showRetry(true);
    }

    private void hideSlView() {
        // Only starts the SLView login and does not hide the view.
        slView.login();
    }

    /**
     * 进入首页
     */
    private void finishLaunch() {
        startHomeActivity();
        Log.e("999", "-------->StartActivity jump by config end");
    }

    /**
     * 进入首页
     */
    private void startHomeActivity() {
        // This screen is finished 1.5 s later on the main looper instead of immediately.
        startActivity(new Intent(this, HomeActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        //延迟结束当前界面
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1500);
    }
}
