/*
 * The home screen, where homeView and jumpView take turns in one layout. Each showJump-style
 * method hides homeView and asks jumpView for one page, while showHome (also jumpView's close
 * callback) shows homeView again and clears jumpView. onCreate builds the presenter, registers the
 * update check and the score refresh listener, opens the connections, starts pinging and loads the
 * home data. onResume refreshes homeView, handles a reached visitor limit and refetches the user's
 * info once it is over a day old. onDestroy releases the services and ends the whole process.
 */
package com.talvavia.snake.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.talvavia.snake.R;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.helper.app.CacheManager;
import com.talvavia.snake.helper.app.SessionState;
import com.talvavia.snake.helper.util.VersionProvider;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.helper.pref.PrefManager;
import com.talvavia.snake.helper.socket.SocketManager;
import com.talvavia.snake.helper.update.UpdateChecker;
import com.talvavia.snake.module.chat.manager.ChatManager;
import com.talvavia.snake.module.chat.manager.ChatSyncManager;
import com.talvavia.snake.module.event.HomeClearEvent;
import com.talvavia.snake.module.gift.playGift.player.GiftPlayer;
import com.talvavia.snake.module.home.friend.FriendManager;
import com.talvavia.snake.module.home.friend.FriendSelectView;
import com.talvavia.snake.module.home.rank.rankAll.ProvinceManager;
import com.talvavia.snake.module.home.signin.SignInManager;
import com.talvavia.snake.module.main.HomePresenter;
import com.talvavia.snake.module.main.HomeView;
import com.talvavia.snake.module.main.MainJumpView;
import com.talvavia.snake.module.main.action.dispatch.ActionSender;
import com.talvavia.snake.module.main.loader.ActivityTimeLoader;
import com.talvavia.snake.module.main.beta.BetaManager;
import com.talvavia.snake.module.main.loader.BirthdayOptionLoader;
import com.talvavia.snake.module.main.charm.CharmLevelHelper;
import com.talvavia.snake.module.main.loader.HomeResumeChecker;
import com.talvavia.snake.module.main.loader.ProfileTagLoader;
import com.talvavia.snake.module.main.loader.RefreshScheduler;
import com.talvavia.snake.module.main.loader.task.ResumeTaskRunner;
import com.talvavia.snake.module.net.conn.ConnectionManager;
import com.talvavia.snake.module.net.request.SelfInfoRequester;
import com.talvavia.snake.module.pay.manager.PayManager;
import com.talvavia.snake.module.plugin.ScreenHelper;
import com.talvavia.snake.module.sdk.ThirdPartyManager;
import com.talvavia.snake.module.login.LoginHelper;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.module.friend.VisitorLimitView;
import com.talvavia.snake.online.main.ui.dialog.InviteDialog;
import com.talvavia.snake.online.model.invite.GameInvite;
import com.talvavia.snake.online.net.tcp.PingUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;

public class HomeActivity extends BaseActivity implements GameInvite.Host {

    private HomeView homeView;
    private MainJumpView jumpView;
    public HomePresenter presenter;
    private boolean firstResume = true;
    private InviteDialog dialog;
    /**
     * True between onResume and onPause, so other code can tell whether the home screen is in
     * front.
     */
    public static boolean isVisible = false;
    /** The home screen while it exists; the mini-game service starts its screens from it. */
    public static HomeActivity currentActivity;
    /**
     * Reused by dispatchTouchEvent for every event, so no Rect is allocated per touch.
     */
    private Rect touchBounds = new Rect();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        setContentView(R.layout.activity_home);
        // Drops the window background, so only the layout draws behind the views.
        getWindow().setBackgroundDrawable(null);

        // 初始化布局
        homeView = (HomeView) findViewById(R.id.activity_home_main_view);
        jumpView = (MainJumpView) findViewById(R.id.activity_home_jump_view);

        // 初始化Presenter
        presenter = new HomePresenter(this, homeView);
        // init runs again in doLoginSuccess to reload the data for a new user.
        presenter.init();

        jumpView.setCloseListener(new MainJumpView.OnCloseListener() {
            @Override
            public void onClose() {
                showHome();
            }
        });

        //检查更新
        UpdateChecker.getInstance().register(this);
        UpdateChecker.getInstance().check();

        // The listener is registered before RefreshScheduler.start further down, so the first
        // refresh already updates the score.
        registerRefresh();

        ConnectionManager.getInstance().connect();
        Log.i("999", "---->HomeActivity onCreate channel=" + VersionProvider.getChannel());
        SocketManager.getInstance().connect();
        PingUtil.ping();

        firstResume = true;
        ActivityTimeLoader.load();
        ProfileTagLoader.load();
        RefreshScheduler.start();
        BirthdayOptionLoader.load();
        ProvinceManager.load();
        //玩家好友信息
        FriendManager.getInstance().load();
        CharmLevelHelper.load();


        Log.i("999", "---->HomeActivity onCreate channel=" + VersionProvider.getChannel());

        ChatSyncManager.getInstance().start();
    }

    private void registerRefresh() {
        RefreshScheduler.setListener(new RefreshScheduler.Listener() {
            @Override
            public void onRefresh(long refreshTime) {
                homeView.refreshScore();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
        jumpView.onResume();

        // The limit dialog is shown once, then the flag is cleared so later resumes skip it. The
        // visitor play counter is reset to 0 and stamped with today's day of the year.
        if (SessionState.visitorLimitReached) {
            DialogUtil.show(this, new VisitorLimitView(this), 1);
            SessionState.visitorLimitReached = false;

            PrefManager.getInstance().putInt("visitor_play_date", Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
            PrefManager.getInstance().putInt("visitor_today_play_num", 0);
        }
        // Reads firstResume before it is cleared below, so only the first resume after onCreate
        // passes true.
        ResumeTaskRunner.run(firstResume);
        HomeResumeChecker.check();

        firstResume = false;
        if (homeView != null) {
            homeView.userInfoView.refresh();
            // The free-coin animation is skipped while a game session is marked as running.
            if (!SessionState.isInGame) {
                homeView.freeCoinView.playAnimationIfNeeded();
            }
            homeView.refreshScore();
            homeView.refreshChat();
            homeView.updateEventIndicator();
            homeView.refresh();
            homeView.centerView.startSeasonAnim();
        }

        // While jumpView holds a page, the home is cleared and chat refreshed, and the animations
        // started above are paused again. Otherwise chat syncs only when ChatManager reports it
        // needs to.
        if (isJumpShowing()) {
            EventBus.getDefault().post(new HomeClearEvent());
            ChatManager.getInstance().refresh(true);
            homeView.pauseAnimations();
        } else {
            if (ChatManager.getInstance().needsSync()) {
                ChatManager.getInstance().resetSync();
                ChatManager.getInstance().sync();
            }
        }
        //超过一天重新拉取用户资料
        long lastUpdateTime = PrefManager.getInstance().getLong("last_update_user_info_time", 0);
        long currentTime = System.currentTimeMillis();
        // One day is 1000 * 60 * 60 * 24 = 86,400,000 ms, which fits in an int. A missing
        // timestamp reads as 0, so the first resume always requests the user's info.
        if (currentTime - lastUpdateTime > 1000 * 60 * 60 * 24) {
            Log.e("999", "------>HomeActivity onResume, need refresh user info, time=" + ((currentTime - lastUpdateTime) / 1000));
            SelfInfoRequester.refresh(null);
        }
    }

    private boolean isJumpShowing() {
        return !jumpView.isEmpty();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
        jumpView.onPause();
        ChatManager.getInstance().pause();
        homeView.freeCoinView.pauseAnimation();
        homeView.centerView.stopSeasonAnim();
        homeView.pauseAnimations();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // jumpView gets the first chance at a result. Only results it does not handle go to
        // ThirdPartyManager and, for request code 1000 (the code GameActivity.start uses), to
        // BetaManager, which is attached before handleResult.
        boolean isHandle = jumpView.handleActivityResult(this, requestCode, resultCode, data);

        if (!isHandle) {
            ThirdPartyManager.getInstance().onActivityResult(this, requestCode, resultCode, data);

            if (requestCode == 1000) {
                BetaManager.attach(this);
                BetaManager.getInstance().handleResult();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i("999", "---->HomeActivity onConfigurationChanged newConfig=" + newConfig);
        ScreenHelper.onConfigurationChanged(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginHelper.release();
        PayManager.release();
        CacheManager.getInstance().clear();
        GiftPlayer.getInstance().stop();
        UpdateChecker.getInstance().unregister(this);
        RefreshScheduler.stop();
        ConnectionManager.getInstance().disconnect();

        presenter.destroy();

        com.d.a.b.c(this);

        //停止ping服务
        PingUtil.reset();
        // Runs after every release and disconnect above. Exiting the process also resets static
        // state, such as GameActivity's first-game flags, before the next launch.
        System.exit(0);
    }


    @Override
    public void onBackPressed() {
        // jumpView handles back first. Only when it returns false does the default handling finish
        // the screen.
        if (!jumpView.handleBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Raw coordinates are screen coordinates, the same space as the global visible rect. A
        // touch outside jumpView pauses its chat unless touches are locked, and the event is
        // always passed on.
        if (jumpView != null) {
            jumpView.getGlobalVisibleRect(touchBounds);
            if (!touchBounds.contains((int) event.getRawX(), (int) event.getRawY())
                    && !SessionState.touchLocked) {
                jumpView.pauseChat();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 登录成功（如退出登录后以游客登录）：换成新用户，重新拉取首页的数据，匹配服以新用户重连
     */
    public void doLoginSuccess(UserInfo userInfo) {
        // The new user is set first, so the reconnect and presenter.init run for that user. The
        // friend and sign-in data are cleared, and the socket is disconnected before it
        // reconnects.
        UserManager.setUserInfo(userInfo);
        FriendManager.clear();
        SignInManager.clear();
        SocketManager.getInstance().disconnect();
        SocketManager.getInstance().connect();
        presenter.init();
        showHome();
        homeView.refresh();
    }

    /**
     * 显示主页
     */
    public void showHome() {
        // Reverses the showJump-style methods: homeView becomes visible, its data is refreshed and
        // jumpView is cleared last.
        homeView.setVisibility(View.VISIBLE);
        Log.i("999", "------>HomeActivity clear");
        EventBus.getDefault().post(new HomeClearEvent());
        ChatManager.getInstance().refresh(true);
        homeView.reset();
        homeView.refreshRank();
        homeView.refreshScore();
        homeView.refreshChat();
        homeView.updateFirstCharge();
        jumpView.clearAll();

    }

    /**
     * 隐藏主页
     */
    public void hideHome() {
        homeView.setVisibility(View.GONE);
        jumpView.showRankView();
    }

    public void showLoginOrJump() {
        // Visitors get the FriendSelectView dialog instead of the social page. showFriendJump
        // applies the same rule to the friend list.
        if (UserManager.isVisitor()) {
            DialogUtil.show(this, new FriendSelectView(this), 1);
        } else {
            homeView.setVisibility(View.GONE);
            jumpView.showSocialView(0);
        }
    }

    /**
     * 显示对话框
     */
    public void showDialog(GameInvite dialogInfo) {
        // Created on first use, then one dialog instance is reused for every invite.
        if (dialog == null) {
            dialog = new InviteDialog(this);
        }
        dialog.show(dialogInfo);
    }

    public void showJumpAlt() {
        homeView.setVisibility(View.GONE);
        jumpView.showHomeView();
    }

    public void showJumpWithArgs(int mode, int personType) {
        homeView.setVisibility(View.GONE);
        jumpView.showChatView(mode, personType);
    }

    public void showJumpView() {
        homeView.setVisibility(View.GONE);
        jumpView.showMailView();
    }

    public void showJumpMode(int mode) {
        homeView.setVisibility(View.GONE);
        // the mode names the store's tab (3, the home screen's skin button: the skins)
        jumpView.showArticleStore(mode);
    }

    public void showJumpHelp() {
        homeView.setVisibility(View.GONE);
        jumpView.showBoxView();
    }

    public void showGiftJump() {
        homeView.setVisibility(View.GONE);
        // The page shows the user that UserManager.getGiftFriend returns.
        ActionSender actionSender = new ActionSender(1);
        actionSender.uid = UserManager.getGiftFriend();
        jumpView.showUserInfo(actionSender);
    }

    public void showJumpLoading() {
        homeView.setVisibility(View.GONE);
        jumpView.showClanInfo(UserManager.getInviteTarget(), null);
    }

    public void showJumpFinish() {
        homeView.setVisibility(View.GONE);
        jumpView.showClanJoinView();
    }

    public void showFriendJump() {
        if (UserManager.isVisitor()) {
            DialogUtil.show(this, new FriendSelectView(this), 1);
        } else {
            homeView.setVisibility(View.GONE);
            jumpView.showFriendList(1);
        }
    }
}
