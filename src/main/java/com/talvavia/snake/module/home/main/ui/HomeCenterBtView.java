/*
 * Home-screen panel of game-mode buttons for the endless, limit, freedom, team (rankIcon) and
 * rob-coin modes. It also shows the endless best score and a looping slide-and-fade on
 * rankSeasonAnimView. initView inflates the layout, wires one shared click listener and loads
 * icons from HomeUiConfig with drawable defaults. It then calls refreshBeta, which picks locked or
 * unlocked icons from visitor and OnlineBetaManager state and refreshes the best score. Clicks go
 * through static start and open methods that other code can also call; the online ones check
 * visitor status, then a forced update, then beta access. The season animation is driven from
 * outside through its start, restart, pause and stop methods.
 */
package com.talvavia.snake.module.home.main.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.google.gson.JsonObject;
import com.talvavia.snake.R;
import com.talvavia.snake.app.activity.GameActivity;
import com.talvavia.snake.app.config.HomeUiConfig;
import com.talvavia.snake.helper.dialog.DialogHelper;
import com.talvavia.snake.helper.image.ImageHelper;
import com.talvavia.snake.helper.image.ImageLoader;
import com.talvavia.snake.helper.preference.PreferenceHelper;
import com.talvavia.snake.helper.stat.ClickStat;
import com.talvavia.snake.helper.stat.GameStat;
import com.talvavia.snake.lib.update.UpdateManager;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.lib.util.ui.TouchEffectUtil;
import com.talvavia.snake.helper.click.BaseClickListener;
import com.talvavia.snake.model.manager.ConfigManager;
import com.talvavia.snake.model.manager.score.UserScoreManager;
import com.talvavia.snake.model.entity.UserScoreInfo;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.module.network.api.score.UserScoreHandler;
import com.talvavia.snake.module.friend.VisitorLimitView;
import com.talvavia.snake.module.game.GameModel;
import com.talvavia.snake.module.home.main.beta.OnlineBetaManager;
import com.talvavia.snake.online.main.OGameActivity;
import com.talvavia.snake.online.main.record.GameEntryRecorder;
import com.talvavia.snake.online.robcoin.ui.guide.RobCoinUnlockView;

public class HomeCenterBtView extends LinearLayout {

    /**
     * Kept from the constructor to inflate the layout in initView; the click handlers use
     * getContext() instead.
     */
    private Context context;
    private ImageView endlessIcon;
    private TextView rankSeasonText;
    private TextView endlessRecordText;
    private ImageView rankIcon;
    private ImageView limitIcon;
    private ImageView freedomIcon;
    private RobCoinUnlockView robCoinUnlockView;

    /**
     * Null until startSeasonAnim runs and again after stopSeasonAnim.
     */
    private ValueAnimator seasonAnimator;
    private ImageView rankSeasonAnimView;

    public HomeCenterBtView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public HomeCenterBtView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.home_content_view, this);
        endlessIcon = (ImageView) findViewById(R.id.home_endless_ic);
        endlessRecordText = (TextView) findViewById(R.id.home_endless_record_tv);

        rankIcon = (ImageView) findViewById(R.id.home_rank_ic);
        rankSeasonText = (TextView) findViewById(R.id.home_rank_season_tv);

        limitIcon = (ImageView) findViewById(R.id.home_limit_ic);
        freedomIcon = (ImageView) findViewById(R.id.home_freedom_ic);
        robCoinUnlockView = (RobCoinUnlockView) findViewById(R.id.home_robcoin_unlock);

        rankSeasonAnimView = (ImageView) findViewById(R.id.home_rank_season_anim_view);

        // All five buttons share clickListener, which tells them apart by view identity.
        endlessIcon.setOnClickListener(clickListener);
        rankIcon.setOnClickListener(clickListener);
        limitIcon.setOnClickListener(clickListener);
        freedomIcon.setOnClickListener(clickListener);
        robCoinUnlockView.setOnClickListener(clickListener);

        // These images load before refreshBeta, which then replaces the rank and freedom images
        // with lock-aware ones, so those two final icons depend on beta state.
        loadConfigImages();

        TouchEffectUtil.addTouchEffect(endlessIcon);
        TouchEffectUtil.addTouchEffect(rankIcon);
        TouchEffectUtil.addTouchEffect(limitIcon);
        TouchEffectUtil.addTouchEffect(freedomIcon);
        TouchEffectUtil.addTouchEffect(robCoinUnlockView);

        refreshBeta();
    }

    private void loadConfigImages() {
        HomeUiConfig uiConfig = ConfigManager.getInstance().config.homeUiConfig;
        ImageHelper.display(endlessIcon, uiConfig.endless_icon_imgurl, R.drawable.home_endless);
        ImageHelper.display(rankIcon, uiConfig.team_lock_icon_imgurl, R.drawable.home_team);
        ImageHelper.display(limitIcon, uiConfig.limit_icon_imgurl, R.drawable.home_limit);
        ImageHelper.display(freedomIcon, uiConfig.free_icon_imgurl, R.drawable.home_freedom);
        rankSeasonText.setText(ConfigManager.getInstance().getSeasonConfig().seasonName);
    }

    public void refreshBeta() {
        // showLock forces the team and freedom icons into their locked form for visitors or while
        // online play is locked.
        boolean showLock = UserManager.isVisitor() || !OnlineBetaManager.getInstance().isOnlineUnlocked();

        Log.e("999", "------->OnlineBetaManage refreshBetaInfo, showLock=" + showLock
                + " isTeamBetaUser=" + OnlineBetaManager.getInstance().isTeamBetaUser()
                + " isFreedomBetaUser=" + OnlineBetaManager.getInstance().isFreedomBetaUser());

        // An icon stays locked unless online play is open and the user is in the matching beta.
        // E.g. an unlocked non-visitor in the team beta but not the freedom beta gets an unlocked
        // team icon and a locked freedom icon.
        boolean isTeamBeta = showLock || !OnlineBetaManager.getInstance().isTeamBetaUser();
        boolean isFreedomBeta = showLock || !OnlineBetaManager.getInstance().isFreedomBetaUser();

        refreshTeamIcon(isTeamBeta);
        refreshFreedomIcon(isFreedomBeta);
        refreshRobCoin();

        refreshBestScore();
    }

    private void refreshTeamIcon(boolean isBeta) {
        HomeUiConfig uiConfig = ConfigManager.getInstance().config.homeUiConfig;
        // The URL and the drawable are chosen together from the same flag, so both always match
        // one lock state.
        int defaultImg = isBeta?R.drawable.home_team_lock : R.drawable.home_team;
        String imgUrl = isBeta? uiConfig.team_lock_icon_imgurl : uiConfig.team_icon_imgurl;
        ImageHelper.display(rankIcon, imgUrl, defaultImg);
    }

    private void refreshFreedomIcon(boolean isBeta) {
        HomeUiConfig uiConfig = ConfigManager.getInstance().config.homeUiConfig;
        int defaultImg = isBeta?R.drawable.home_freedom_lock : R.drawable.home_freedom;
        String imgUrl = isBeta? uiConfig.free_lock_icon_imgurl : uiConfig.free_icon_imgurl;
        ImageHelper.display(freedomIcon, imgUrl, defaultImg);
    }

    /**
     * robCoin 模式一次性提醒
     */
    private void refreshRobCoin() {
        HomeUiConfig uiConfig = ConfigManager.getInstance().config.homeUiConfig;
    
        OnlineBetaManager betaManager = OnlineBetaManager.getInstance();
        ImageView robCoinImageView = robCoinUnlockView.getRobCoinImageView();
    
        // Rob-coin uses its own unlock check instead of isOnlineUnlocked, so it can open while the
        // team and freedom icons stay locked.
        boolean isOpenRobCoin = betaManager.isRobCoinBetaUser() && betaManager.isRobCoinUnlocked() && !UserManager.isVisitor();
        
        if (isOpenRobCoin) {
            //首次解锁此模式，播放动画
            final PreferenceHelper prefs = PreferenceHelper.getInstance();
            // The flag is written only in onLoadingComplete, so if the image fails or is
            // cancelled, the unlock animation is tried again on the next refresh.
            boolean isUnlockedRobCoin = prefs.getBoolean("is_robcoin_unlocked", false);
            if (!isUnlockedRobCoin) {
                ImageLoader.loadImage(uiConfig.robCoinIcon,
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }
                            @Override
                            public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                            }
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                robCoinUnlockView.setImageBitmap(loadedImage);
                                robCoinUnlockView.playUnlockAnim();
                                prefs.putBoolean("is_robcoin_unlocked", true);
                            }
                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                            }
                        });
            } else {
                //若非首次解锁，设置普通图片显示
                ImageLoader.displayImage(uiConfig.robCoinIcon, robCoinImageView);
            }
            
        } else {
            ImageLoader.displayImage(uiConfig.robCoinLockIcon, robCoinImageView);
        }
    }


    private BaseClickListener clickListener = new BaseClickListener() {
        @Override
        public void onClicked(View v) {
            // Only the rob-coin branch records its click here. Endless and limit record theirs
            // inside their start methods, and freedom and team record none on this path.
            if (v == endlessIcon) {
                startEndlessMode(getContext());
            } else if (v == limitIcon) {
                startLimitMode(getContext());
            } else if (v == freedomIcon) {
                openFreedomMode(getContext());
            } else if (v == rankIcon) {
                openTeamMode(getContext());
            } else if (v == robCoinUnlockView) {
                openRobCoinMode(getContext());
                ClickStat.onRobCoinClick();
            }
        }
    };

    public static void startEndlessMode(Context context) {
        ClickStat.onEndlessClick();
        // Sets game mode 1 before GameActivity.start, then logs the start and records the entry;
        // startLimitMode follows the same order with mode 2.
        GameModel.setMode(1);
        GameActivity.start(context);
        GameStat.onEndlessStart(context);
        GameEntryRecorder.getInstance().record(1, 3);
    }

    public static void startLimitMode(Context context) {
        ClickStat.onLimitClick();
        GameModel.setMode(2);
        GameActivity.start(context);
        GameStat.onLimitStart(context);
        GameEntryRecorder.getInstance().record(1, 4);
    }
    
    public static void openFreedomMode(Context context) {
        // The checks run in order: visitors get the limit dialog, a forced update stops here, and
        // non-beta users get a toast. Beta users then either start online game 1 or see the unlock
        // tip, and openTeamMode repeats this with 5.
        if (UserManager.isVisitor()) {
            DialogHelper.show(context, new VisitorLimitView(context), 1);
            return;
        }
        
        if (UpdateManager.getInstance().checkForceUpdate()) {
            return;
        }
        
        if (OnlineBetaManager.getInstance().isFreedomBetaUser()) {
            if (OnlineBetaManager.getInstance().isOnlineUnlocked()) {
                OnlineBetaManager.getInstance().startOnlineGame(context, 1);
            } else {
                OnlineBetaManager.getInstance().showUnlockTip(context, 1);
            }
        } else {
            ToastUtil.show("功能正在内测，稍后开放");
        }
    }

    public ImageView getEndlessView() {
        return endlessIcon;
    }

    public static void openTeamMode(Context context) {
        if (UserManager.isVisitor()) {
            DialogHelper.show(context, new VisitorLimitView(context), 1);
            return;
        }
        
        if (UpdateManager.getInstance().checkForceUpdate()) {
            return;
        }
        
        if (OnlineBetaManager.getInstance().isTeamBetaUser()) {
            if (OnlineBetaManager.getInstance().isOnlineUnlocked()) {
                OnlineBetaManager.getInstance().startOnlineGame(context, 5);
            } else {
                OnlineBetaManager.getInstance().showUnlockTip(context, 5);
            }
        } else {
            ToastUtil.show("功能正在内测，稍后开放");
        }
    }
    
    public static void openRobCoinMode(Context context) {
        if (UserManager.isVisitor()) {
            DialogHelper.show(context, new VisitorLimitView(context), 1);
            return;
        }
    
        if (UpdateManager.getInstance().checkForceUpdate()) {
            return;
        }
        
        OnlineBetaManager betaManager = OnlineBetaManager.getInstance();
        if (betaManager.isRobCoinBetaUser()) {
            // Unlike the other online modes, this checks the rob-coin unlock flag and opens
            // OGameActivity directly with 7 rather than going through startOnlineGame.
            if (betaManager.isRobCoinUnlocked()) {
                OGameActivity.start(context, 7);
            } else {
                betaManager.showUnlockTip(context, 7);
            }
        } else {
            ToastUtil.show("功能正在内测，稍后开放");
        }
    }

    /**
     * 获取有缓存的最高记录，缓存没有则请求
     */
    private void refreshBestScore() {
        // The cache is keyed by uid. On a miss, the request fills the label asynchronously, and a
        // failure leaves the label as it was.
        UserScoreInfo scoreInfo = UserScoreManager.getInstance().getCachedScore(UserManager.getUid());
        if (scoreInfo == null) {
            UserScoreManager.getInstance().requestScore(UserManager.getUid(), new UserScoreHandler.Callback() {

                @Override
                public void onSuccess(@Nullable UserScoreInfo userScoreInfo, JsonObject others) {
                    showBestScore(userScoreInfo);
                }

                @Override
                public void onFail(String reason) {

                }
            });
        } else {
            showBestScore(scoreInfo);
        }
    }

    private void showBestScore(UserScoreInfo scoreInfo) {
        int endLess = 0;
        if (scoreInfo != null) {
            endLess = scoreInfo.end_len;
        }

        // A zero, negative or missing score hides the label; e.g. end_len 350 shows the label with
        // 350 appended.
        if (endLess > 0) {
            endlessRecordText.setVisibility(VISIBLE);
            endlessRecordText.setText("最高纪录：" + endLess);
        } else {
            endlessRecordText.setVisibility(GONE);
        }
    }

    ///////////
    /////排位赛动画//////////
    ////////

    /**
     * 重新开始排位赛动画并刷新最高纪录
     */
    public void restartSeasonAnim() {
        startSeasonAnim();
        refreshBestScore();
    }

    /**
     * Behaves the same as stop: the animator is discarded, so a later start begins a fresh cycle
     * rather than resuming.
     */
    public void pauseSeasonAnim() {
        stopSeasonAnim();
    }

    public void stopSeasonAnim() {
        Log.i("HomeCenterBtView", "season anim stop: ");
        if (seasonAnimator != null) {
            // Removing the listeners keeps the discarded animator from driving updateSeasonAnim.
            // This is the only place they are cleared, since startSeasonAnim adds one per call.
            seasonAnimator.removeAllUpdateListeners();
            seasonAnimator.cancel();
            seasonAnimator = null;
        }
    }

    public void startSeasonAnim() {
        if (seasonAnimator == null) {
            // A single value makes the animator run from 0 to 2 in each 2000 ms cycle;
            // updateSeasonAnim animates during 0..1 and keeps the view transparent during 1..2.
            seasonAnimator = ValueAnimator.ofFloat(2);
        }
        seasonAnimator.setRepeatMode(ValueAnimator.RESTART);
        seasonAnimator.setRepeatCount(ValueAnimator.INFINITE);
        seasonAnimator.setDuration(2000);
        seasonAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateSeasonAnim((float) animation.getAnimatedValue());
            }
        });
        Log.i("HomeCenterBtView", "season anim start: ");
        seasonAnimator.start();
    }

    private void updateSeasonAnim(float value) {
        if (rankSeasonAnimView != null) {
            // imageWidth is half the view width. During the first half of the cycle the view
            // slides from -imageWidth/2 to +imageWidth/2; e.g. width 200 gives -50 at v=0, 0 at
            // v=0.5 and nearly 50 just before v=1. It stays put for v >= 1, and before layout the
            // width is 0, so there is no shift.
            int imageWidth = rankSeasonAnimView.getWidth() / 2;
            if (Float.compare(value, 1) < 0) {
                rankSeasonAnimView.setTranslationX((int) (imageWidth * (value - 0.5f)));
            }

            float alpha;
            // Alpha follows four quarter segments of the first half: 0 to 0.6, 0.6 to 1, 1 to 0.6,
            // then 0.6 to 0; e.g. v=0.125 gives 0.3 and v=0.375 gives 0.8. From v=1 to 2 alpha is
            // 0, which leaves an invisible pause in each cycle.
            float duration = 0.25f;

            if (Float.compare(value, duration * 1) < 0) {
                alpha = 0.6f / duration * value;
            } else if (Float.compare(value, duration * 2) < 0) {
                alpha = (0.6f + 0.4f / duration * (value - duration)) ;
            } else if (Float.compare(value, duration * 3) < 0) {
                alpha = (1 - 0.4f / duration * (value - 2 * duration));
            } else if (Float.compare(value, duration * 4) < 0) {
                alpha = ((0.6f - 0.6f / duration * (value - 3 * duration)));
            } else {
                alpha = (0);
            }
            rankSeasonAnimView.setAlpha(alpha);
        }
    }

}
