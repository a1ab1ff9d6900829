/*
 * Runs one game session on top of a SnakeSurfaceView. onCreate prepares textures, links the
 * surface view to the info, roulette and speed-up views, and puts the roulette and speed-up
 * controls in opposite bottom corners according to the saved handedness setting. The lifecycle
 * callbacks pause and resume the surface view and its timer, and start or stop the LifecycleHelper
 * only while the game is not over. Leaving the game takes a second back press within two seconds,
 * and the exit is reported to the online stats.
 */
package com.talvavia.snake.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talvavia.snake.R;
import com.talvavia.snake.base.SkApplication;
import com.talvavia.snake.helper.lifecycle.LifecycleHelper;
import com.talvavia.snake.helper.prefs.GamePrefs;
import com.talvavia.snake.helper.prefs.SessionPrefs;
import com.talvavia.snake.module.ad.AdCache;
import com.talvavia.snake.module.ad.AdConfig;
import com.talvavia.snake.module.ad.AdManager;
import com.talvavia.snake.module.game.GameInfoView;
import com.talvavia.snake.module.game.GameModeManager;
import com.talvavia.snake.module.game.RouletteView;
import com.talvavia.snake.module.game.SpeedUpView;
import com.talvavia.snake.module.game.texture.TextureCache;
import com.talvavia.snake.module.game.util.DensityUtil;
import com.talvavia.snake.module.pay.manager.PayManager;
import com.talvavia.snake.module.plugin.ScreenHelper;
import com.talvavia.snake.module.game.SnakeSurfaceView;
import com.talvavia.snake.module.sdk.ThirdPartyManager;
import com.talvavia.snake.module.login.LoginHelper;
import com.talvavia.snake.online.main.stats.OnlineStatsReporter;

/**
 * 游戏界面
 */
public class GameActivity extends BaseActivity {
    private Context context;

    /**
     * Set back to true in onCreate, so every new instance skips the surface view resume on its
     * first onResume and only resumes it after a real pause.
     */
    private boolean firstResume = true;
    public LifecycleHelper lifecycleHelper = new LifecycleHelper();

    SnakeSurfaceView snakeSurfaceView;
    GameInfoView gameInfoView;
    RouletteView rouletteView;
    SpeedUpView speedUpView;

    /**
     * Both fields are static, so the preference is read once per process. On a fresh install the
     * stored value is 0, so firstGameState becomes 0, isFirstGame becomes true and 1 is written
     * back. A second GameActivity in the same process keeps true, and after a process restart it
     * reads 1 and gets false.
     */
    public static boolean isFirstGame = false;
    private static int firstGameState = -1;  // 0: 第一次游戏，1，不是第一次游戏

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;

        //游戏资源初始化
        TextureCache.init();

        //初始化界面
        snakeSurfaceView = (SnakeSurfaceView) findViewById(R.id.main_snake_surface_view);
        gameInfoView = (GameInfoView) findViewById(R.id.main_snake_game_info_view);
        rouletteView = (RouletteView) findViewById(R.id.main_roulette_view);
        speedUpView = (SpeedUpView) findViewById(R.id.main_speedup_bt);

        //互相关联
        snakeSurfaceView.setRouletteView(rouletteView);
        snakeSurfaceView.setGameInfoView(gameInfoView);
        speedUpView.setSurfaceView(snakeSurfaceView);

        //布局大小设置
        RelativeLayout.LayoutParams rouletteViewParam = new RelativeLayout.LayoutParams(RouletteView.viewWidth, RouletteView.viewHeight);
        // These params are temporary: layoutRouletteLeft or layoutRouletteRight replaces them at
        // the end of onCreate and also adds the horizontal alignment.
        rouletteViewParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rouletteView.setLayoutParams(rouletteViewParam);

        placeholder();

        //重设游戏模式
        GameModeManager.setModeCode(301);
        firstResume = true;

        //保存当前游戏次数
        if (firstGameState == -1) {
            // A missing key defaults to 0 and counts as a first game. The flag is written as 1
            // straight away, so a later read never sees 0 again.
            firstGameState = GamePrefs.getInstance().getInt("first_game", 0);
            GamePrefs.getInstance().putInt("first_game", 1);
            isFirstGame = (firstGameState == 0);
        }
        Log.i("999", "------->GameActivity onCreate firstGame=" + isFirstGame);

        //是否操作适合左手
        boolean isLeft = GamePrefs.getInstance().getBoolean("is_operate_left", true);
        // When the user has never chosen a side, the default is true, which gives the left-hand
        // layout.
        if (isLeft) {
            layoutRouletteLeft();
        } else {
            layoutRouletteRight();
        }
    }

    //广告
    public void showAd() {
        // Counts calls that showed no ad, kept in the session preferences, and writes the count
        // back on every call. With a limit of 2, calls give counts 1 and 2 with no ad, then 3 > 2
        // shows an ad and stores 0. A limit of 0 shows an ad on every call, and a negative limit
        // never shows one.
        int unShowCount = SessionPrefs.getInstance().getInt("ad_unshow_count", 0);
        long config_count = AdConfig.getInstance().getUnshowLimit();
        unShowCount++;
        Log.v("999", "------>GameActivity showAd unShowCount=" + unShowCount + " config_count=" + config_count + " Thread=" + Thread.currentThread().getName());
        if (unShowCount > config_count && config_count >= 0) {
            AdManager.getInstance().show(this);
            unShowCount = 0;
            Log.e("999", "------>GameActivity showAd start");
        }

        SessionPrefs.getInstance().putInt("ad_unshow_count", unShowCount);
    }

    //左右手操作布局
    private void layoutRouletteRight() {
        // Puts the roulette in the bottom right and the 200dp speed-up button in the bottom left.
        // centerX is given in screen pixels: with a screen width of 1920, a viewWidth of 400 and a
        // centerOffset of 200, it is 1920 - 400 + 200 = 1720.
        RelativeLayout.LayoutParams rouletteViewParam = new RelativeLayout.LayoutParams(RouletteView.viewWidth, RouletteView.viewHeight);
        rouletteViewParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rouletteViewParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rouletteView.setLayoutParams(rouletteViewParam);
        rouletteView.centerX = DensityUtil.getScreenWidth() - RouletteView.viewWidth + RouletteView.centerOffset;
        RelativeLayout.LayoutParams speedUpViewParam = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(200.0F), DensityUtil.dpToPx(200.0F));
        speedUpViewParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        speedUpViewParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        speedUpView.setLayoutParams(speedUpViewParam);
    }

    /**
     * Mirror of layoutRouletteRight. The roulette starts at x = 0, so centerX is just
     * centerOffset, and the speed-up button moves to the right.
     */
    private void layoutRouletteLeft() {
        RelativeLayout.LayoutParams rouletteViewParam = new RelativeLayout.LayoutParams(RouletteView.viewWidth, RouletteView.viewHeight);
        rouletteViewParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rouletteViewParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rouletteView.setLayoutParams(rouletteViewParam);
        rouletteView.centerX = RouletteView.centerOffset;
        RelativeLayout.LayoutParams speedUpViewParam = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(200.0F), DensityUtil.dpToPx(200.0F));
        speedUpViewParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        speedUpViewParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        speedUpView.setLayoutParams(speedUpViewParam);
    }

    /**
     * The context is cast to Activity, so it must be one. Request code 1000 is the one
     * HomeActivity.onActivityResult checks to run BetaManager when the game returns.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, GameActivity.class);
        ((Activity) context).startActivityForResult(intent, 1000);
        ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void placeholder() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i("999", "---->GameActivity onConfigurationChanged newConfig=" + newConfig);
        ScreenHelper.onConfigurationChanged(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("999", "------->GameActivity onResume");
        if (firstResume) {
            firstResume = false;
        } else {
            //surfaceView 只有第一次onResume 不需要再resume，其它情况都需要
            snakeSurfaceView.onResume();
            snakeSurfaceView.checkRestartTimer();
        }
        // After a game over the helper stays stopped on resume. refreshGame starts it again when a
        // new game begins.
        if (!snakeSurfaceView.isGameOver()) {
            lifecycleHelper.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every pause stops the surface view, closes its timer and saves the remaining time.
        // onResume after the first one calls onResume and checkRestartTimer to undo this.
        snakeSurfaceView.onPause();
        snakeSurfaceView.closeTimer();
        snakeSurfaceView.saveRemainTime();

        lifecycleHelper.stop();

        // Only when the activity is leaving for good is the ad cache cleared. A plain background
        // pause keeps it.
        if (isFinishing()) {
            AdCache.getInstance().clear();
        }
    }

    public void resumeGame() {
        snakeSurfaceView.doReviveSelf();
    }

    /**
     * Refreshes the info view before restarting, then starts the lifecycle helper, because
     * onResume does not start it while the game is over.
     */
    public void refreshGame() {
        gameInfoView.refresh();
        snakeSurfaceView.doReStartGame();
        lifecycleHelper.start();
    }

    //双击退出
    private long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // lastBackPressTime starts at 0, so the first press always shows the toast. Presses at t
        // and t+1500 ms exit, while t+2500 ms shows the toast again and restarts the window.
        if ((currentTime - lastBackPressTime) > 2000) {// 判断间隔时间
            // 大于2秒不退出
            Toast.makeText(SkApplication.getInstance(),
                    "再按一次退出游戏", Toast.LENGTH_SHORT).show();
            lastBackPressTime = currentTime;
        } else {
            // 小于2秒退出
            exitGame();
        }
    }

    public void exitGame() {
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        // finish does not end this method, so the stat is still sent: 3 when the mode is 1,
        // otherwise 4.
        int exitMode = 1 == GameModeManager.getMode() ? 3 : 4;
        OnlineStatsReporter.getInstance().report(2, exitMode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to ThirdPartyManager, whatever its request code.
        ThirdPartyManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the login and pay helpers. HomeActivity.onDestroy releases them too.
        LoginHelper.release();
        PayManager.release();
    }

}
