/*
 * The central panel of the home screen, holding the endless, limit, freedom, team and rob-coin
 * entry buttons plus a season label with a shimmer animation. Construction inflates the layout and
 * wires one shared click listener. It then loads icons from the server's HomeUiConfig with bundled
 * drawables as fallbacks and applies lock states through refreshBetaState. The freedom, team and
 * rob-coin entries share one gate order: guests get a friend-select dialog, then checkUpdate may
 * stop the launch, then beta membership chooses between launching, opening the beta application or
 * showing a toast. The host starts and cancels the season animation, which runs on a single
 * ValueAnimator.
 */
package com.talvavia.snake.module.main.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.activity.GameActivity;
import com.talvavia.snake.config.HomeUiConfig;
import com.talvavia.snake.entity.UpdateInfo;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.helper.image.ImageLoader;
import com.talvavia.snake.helper.mode.PlayModeLauncher;
import com.talvavia.snake.helper.pref.PrefManager;
import com.talvavia.snake.helper.click.ClickListener;
import com.talvavia.snake.helper.click.PressEffectHelper;
import com.talvavia.snake.helper.update.UpdateChecker;
import com.talvavia.snake.helper.update.UpdateDialogActivity;
import com.talvavia.snake.module.game.GameModeManager;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.home.friend.FriendSelectView;
import com.talvavia.snake.module.main.beta.BetaManager;
import com.talvavia.snake.module.account.AccountManager;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.online.main.OGameActivity;
import com.talvavia.snake.online.main.stats.OnlineStatsReporter;
import com.talvavia.snake.online.main.ui.robcoin.guide.RobCoinUnlockView;

public class HomeCenterBtView extends LinearLayout {
    private ImageView endlessIcon;
    private ImageView limitIcon;
    private ImageView freedomIcon;
    private ImageView rankIcon;
    private TextView seasonText;
    private RobCoinUnlockView robCoinView;
    private ImageView seasonAnimView;

    /**
     * Used only for inflation in initViews; both constructors set it before calling initViews.
     */
    private Context context;

    public HomeCenterBtView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public HomeCenterBtView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.home_content_view, this);
        endlessIcon = (ImageView) findViewById(R.id.home_endless_ic);
        rankIcon = (ImageView) findViewById(R.id.home_rank_ic);
        seasonText = (TextView) findViewById(R.id.home_rank_season_tv);
        limitIcon = (ImageView) findViewById(R.id.home_limit_ic);
        freedomIcon = (ImageView) findViewById(R.id.home_freedom_ic);
        robCoinView = (RobCoinUnlockView) findViewById(R.id.home_robcoin_unlock);
        seasonAnimView = (ImageView) findViewById(R.id.home_rank_season_anim_view);

        // One listener serves all five buttons and tells them apart by reference in onViewClick.
        endlessIcon.setOnClickListener(clickListener);
        rankIcon.setOnClickListener(clickListener);
        limitIcon.setOnClickListener(clickListener);
        freedomIcon.setOnClickListener(clickListener);
        robCoinView.setOnClickListener(clickListener);

        // 加载图标
        loadIcons();

        // 动效
        PressEffectHelper.bind(endlessIcon);
        PressEffectHelper.bind(rankIcon);
        PressEffectHelper.bind(limitIcon);
        PressEffectHelper.bind(freedomIcon);
        PressEffectHelper.bind(robCoinView);

        // 刷新灰度
        refreshBetaState();
    }

    /** 加载所有图标 */
    private void loadIcons() {
        // serverConfig and its homeUiConfig must already be set. The team button starts with the
        // locked-image URL and the unlocked drawable until refreshBetaState replaces both.
        HomeUiConfig homeUiConfig = AccountManager.getInstance().serverConfig.homeUiConfig;
        ImageLoader.display(endlessIcon, homeUiConfig.endless_icon_imgurl, R.drawable.home_endless);
        ImageLoader.display(rankIcon, homeUiConfig.team_lock_icon_imgurl, R.drawable.home_team);
        ImageLoader.display(limitIcon, homeUiConfig.limit_icon_imgurl, R.drawable.home_limit);
        ImageLoader.display(freedomIcon, homeUiConfig.free_icon_imgurl, R.drawable.home_freedom);
        seasonText.setText(AccountManager.getInstance().getSeasonInfo().seasonName);
    }

    private ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v == endlessIcon) {
                // Endless and limit set the mode (1 or 2), start GameActivity, call the matching
                // PlayModeLauncher entry and then report a stats event with code 3 or 4.
                GameModeManager.setMode(1);
                GameActivity.start(getContext());

                PlayModeLauncher.launchNormal(getContext());
                OnlineStatsReporter.getInstance().report(1, 3);


            } else if (v == limitIcon) {
                GameModeManager.setMode(2);
                GameActivity.start(getContext());

                PlayModeLauncher.launchLimit(getContext());
                OnlineStatsReporter.getInstance().report(1, 4);

            } else if (v == freedomIcon) {
                enterFreedomMode(getContext());
            } else if (v == rankIcon) {
                enterTeamMode(getContext());
            } else if (v == robCoinView) {
                onRobCoinClick();
            }
        }
    };

    /** 刷新白名单状态 */
    public void refreshBetaState() {
        // A guest or unverified user sees both beta entries locked; otherwise each entry is locked
        // only when the user is missing from that entry's beta list. Example: a verified non-guest
        // in the team list but not in the freedom list gets an open team icon and a locked freedom
        // icon.
        boolean showLock = UserManager.isGuest() || !BetaManager.getInstance().isBetaVerified();
        Log.e("999", "------->OnlineBetaManage refreshBetaInfo, showLock=" + showLock
                + " isTeamBetaUser=" + BetaManager.getInstance().isTeamBetaUser()
                + " isFreedomBetaUser=" + BetaManager.getInstance().isFreedomBetaUser());
        refreshTeamIcon(showLock || !BetaManager.getInstance().isTeamBetaUser());
        refreshFreedomIcon(showLock || !BetaManager.getInstance().isFreedomBetaUser());
        // The rob-coin icon runs its own checks and does not use showLock.
        refreshRobCoinIcon();
    }

    /** 刷新战队按钮 */
    private void refreshTeamIcon(boolean showLock) {
        HomeUiConfig homeUiConfig = AccountManager.getInstance().serverConfig.homeUiConfig;
        // The fallback drawable and the server URL follow the same lock flag, so the two never
        // disagree.
        int defRes = showLock ? R.drawable.home_team_lock : R.drawable.home_team;
        String imgUrl = showLock ? homeUiConfig.team_lock_icon_imgurl : homeUiConfig.team_icon_imgurl;
        ImageLoader.display(rankIcon, imgUrl, defRes);
    }

    /** 刷新自由模式按钮 */
    private void refreshFreedomIcon(boolean showLock) {
        HomeUiConfig homeUiConfig = AccountManager.getInstance().serverConfig.homeUiConfig;
        int defRes = showLock ? R.drawable.home_freedom_lock : R.drawable.home_freedom;
        String imgUrl = showLock ? homeUiConfig.free_lock_icon_imgurl : homeUiConfig.free_icon_imgurl;
        ImageLoader.display(freedomIcon, imgUrl, defRes);
    }

    /** 抢币活动图标 */
    private void refreshRobCoinIcon() {
        HomeUiConfig homeUiConfig = AccountManager.getInstance().serverConfig.homeUiConfig;
        BetaManager betaManager = BetaManager.getInstance();
        ImageView imageView = robCoinView.getRobCoinImageView();
        // The icon is unlocked only when the user is in the rob-coin beta, the event is available
        // and the user is not a guest; if any check fails, the lock icon is shown.
        if (betaManager.isRobCoinBetaUser() && betaManager.isRobCoinAvailable() && !UserManager.isGuest()) {
            final PrefManager prefManager = PrefManager.getInstance();
            // The flag is written only in onLoadingComplete, so a failed or cancelled load leaves
            // it false and the unlock animation is tried again on the next refresh.
            boolean showAnim = !prefManager.getBoolean("is_robcoin_unlocked", false);
            if (showAnim) {
                ImageLoader.loadWithListener(homeUiConfig.robCoinIcon, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        // The bitmap goes to robCoinView itself, not to the inner image view that
                        // the other branches load into.
                        robCoinView.setImageBitmap(bitmap);
                        robCoinView.playUnlockAnim();
                        prefManager.putBoolean("is_robcoin_unlocked", true);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            } else {
                ImageLoader.load(homeUiConfig.robCoinIcon, imageView);
            }
        } else {
            ImageLoader.load(homeUiConfig.robCoinLockIcon, imageView);
        }
    }

    /** @return true：需要强制更新（已启动更新弹框）或更新信息缺失 */
    private static boolean checkUpdate() {
        // A need_update flag without a forced update falls through to false, so optional updates
        // never block entry.
        UpdateInfo info = UpdateChecker.getInstance().getUpdateInfo();
        if (info != null) {
            if (info.need_update) {
                // 强制更新
                if (info.isForceUpdate()) {
                    UpdateDialogActivity.showForceUpdate();
                    return true;
                }
            }
        } else {
            ToastUtil.show("数据异常，请重启客户端");
            return true;
        }
        return false;
    }

    /** 进入自由模式界面 */
    public static void enterFreedomMode(Context context) {
        // Guests are stopped before the update check, so they see the friend-select dialog even
        // when update info is missing.
        if (UserManager.isGuest()) {
            DialogUtil.showDialog(context, new FriendSelectView(context), 1);
            return;
        }

        if (checkUpdate()) {
            return;
        }

        if (BetaManager.getInstance().isFreedomBetaUser()) {// 白名单用户
            if (BetaManager.getInstance().isBetaVerified()) { // 已验证，直接进入
                // The same mode number, 1 here, goes to both launchBetaMode and
                // openBetaApplyActivity; enterTeamMode uses 5 and onRobCoinClick uses 7.
                BetaManager.getInstance().launchBetaMode(context, 1);
            } else {
                BetaManager.getInstance().openBetaApplyActivity(context, 1);
            }
        } else {
            ToastUtil.show("功能正在内测，稍后开放");
        }
    }

    /** 进入战队模式界面 */
    public static void enterTeamMode(Context context) {
        if (UserManager.isGuest()) {
            DialogUtil.showDialog(context, new FriendSelectView(context), 1);
            return;
        }

        if (checkUpdate()) {
            return;
        }

        // The same gate order as enterFreedomMode, differing only in the beta list checked and the
        // mode number.
        if (BetaManager.getInstance().isTeamBetaUser()) {// 白名单用户
            if (BetaManager.getInstance().isBetaVerified()) { // 已验证，直接进入
                BetaManager.getInstance().launchBetaMode(context, 5);
            } else {
                BetaManager.getInstance().openBetaApplyActivity(context, 5);
            }
        } else {
            ToastUtil.show("功能正在内测，稍后开放");
        }
    }

    private void onRobCoinClick() {
        Context context = getContext();
        if (UserManager.isGuest()) {
            DialogUtil.showDialog(context, new FriendSelectView(context), 1);
            return;
        }

        if (checkUpdate()) {
            return;
        }

        BetaManager betaManager = BetaManager.getInstance();
        // Unlike the other two entries, event availability decides here instead of isBetaVerified:
        // an available event starts OGameActivity directly, and otherwise the beta application
        // opens.
        if (betaManager.isRobCoinBetaUser()) {
            if (betaManager.isRobCoinAvailable()) {
                OGameActivity.start(context, 7);
            } else{
                betaManager.openBetaApplyActivity(context, 7);
            }
        }else{
            ToastUtil.show("功能正在内测，稍后开放");
        }
    }

//---------------------- 赛季动效 ------------------

    public void startSeasonAnim() {
        startSeasonAnimator();
    }

    public void stopSeasonAnim() {
        cancelSeasonAnim();
    }


    public void cancelSeasonAnim() {
        Log.i("HomeCenterBtView", "season anim stop: ");
        // Listeners are removed and the field is cleared, so the next startSeasonAnimator builds a
        // fresh animator with just the one listener it adds.
        if (seasonAnimator != null) {
            seasonAnimator.removeAllUpdateListeners();
            seasonAnimator.cancel();
            seasonAnimator = null;
        }
    }

    private ValueAnimator seasonAnimator;

    public void startSeasonAnimator() {
        if (seasonAnimator == null) {
            // A single value makes the animator run from 0 to 2. At 2000 ms per cycle, the first
            // second drives the sweep and the second second keeps the view fully transparent.
            seasonAnimator = ValueAnimator.ofFloat(2);
        }
        seasonAnimator.setRepeatMode(ValueAnimator.RESTART);
        seasonAnimator.setRepeatCount(ValueAnimator.INFINITE);
        seasonAnimator.setDuration(2000);

        seasonAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                updateSeasonAnim(value);
            }
        });

        Log.i("HomeCenterBtView", "season anim start: ");
        seasonAnimator.start();
    }

    private void updateSeasonAnim(float value) {
        if (seasonAnimView != null) {
            // Translation spans from minus a quarter to plus a quarter of the view width. With
            // width 200, value 0 gives -50 and value 0.75 gives 25. For values of 1 and above, the
            // last translation is left in place.
            int maxTranslationX = seasonAnimView.getWidth() / 2;
            if (Float.compare(value, 1) < 0) {
                float translateVal = value - 0.5f;
                seasonAnimView.setTranslationX((int) (maxTranslationX * translateVal));
            }
            float alpha = 0;
            // Alpha rises from 0 to 0.6 over the first quarter and from 0.6 to 1 over the second.
            // It falls back to 0.6 and then to 0 over the next two quarters and stays 0 from 1 to
            // 2. Example: value 0.375 gives 0.6 + 0.4 * 0.125 / 0.25 = 0.8.
            if (Float.compare(value, 0.25f) < 0) {
                alpha = value / 0.25f * 0.6f;
            } else if (Float.compare(value, 0.5f) < 0) {
                alpha = 0.6f + ((1f - 0.6f) * (value - 0.25f)) / 0.25f;
            } else if (Float.compare(value, 0.75f) < 0) {
                alpha = 1f - ((1f - 0.6f) * (value - 0.5f)) / 0.25f;
            } else if (Float.compare(value, 1) < 0) {
                alpha = 0.6f - (0.6f * (value - 0.75f)) / 0.25f;
            }
            seasonAnimView.setAlpha(alpha);
        }
    }
}
