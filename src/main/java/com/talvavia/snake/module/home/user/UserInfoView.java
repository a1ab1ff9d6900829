/*
 * Shows a user's profile page with three tabs: the detail page (or the visitor login page), the
 * score record and the photo wall. loadUser binds any cached RankUserManager info at once, then a
 * network request replaces it. A loading dialog appears only when there is no cache and the
 * request takes longer than one second. bindUserInfo is the single rendering entry: it stores the
 * info, stamps jumpFrom, reports charm on the user's own profile and re-selects tab 0. Tab 0 then
 * goes through tabListener, which hides all panels and shows one. EventBus events received while
 * attached refresh the user's own fields, trigger a data reload, update the charm dot and play the
 * follow heart animation.
 */
package com.talvavia.snake.module.home.user;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.JsonObject;
import com.talvavia.snake.R;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.entity.UserScoreInfo;
import com.talvavia.snake.helper.click.BaseClickListener;
import com.talvavia.snake.helper.loading.LoadingDialogHelper;
import com.talvavia.snake.module.account.AccountManager;
import com.talvavia.snake.module.event.UserChangeEvent;
import com.talvavia.snake.module.event.UserDataEvent;
import com.talvavia.snake.module.event.UserRefreshEvent;
import com.talvavia.snake.module.game.util.DensityUtil;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.home.rank.RankUserManager;
import com.talvavia.snake.module.home.user.detail.UserDetailView;
import com.talvavia.snake.module.home.user.detail.VisitorInfoView;
import com.talvavia.snake.module.home.user.detail.event.CareViewRequestEvent;
import com.talvavia.snake.module.home.user.detail.helper.CharmDotHelper;
import com.talvavia.snake.module.home.user.picture.UserPictureView;
import com.talvavia.snake.module.home.user.score.UserScoreView;
import com.talvavia.snake.module.main.event.charm.CharmDotEvent;
import com.talvavia.snake.module.main.event.page.CloseUserInfoEvent;
import com.talvavia.snake.module.main.charm.CharmLevelHelper;
import com.talvavia.snake.module.net.api.user.UserScoreApi;
import com.talvavia.snake.widget.tab.BaseTabView.OnTabChangeListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoView extends LinearLayout {

    private Context context;

    private ImageView backButton;                   // 返回键
    private UserDetailView detailView;              // 个人资料页
    private VisitorInfoView visitorView;            // 登录页
    private UserScoreView scoreView;                // 战绩页
    private UserPictureView pictureView;            // 照片墙
    private LinearLayout loadFailContainer;         // 加载失败显示页

    private TabController tabController;            // tab 切换控制

    private LottieAnimationView careAnimView;       // 关注的动画

    private UserScoreInfo userInfo;                 // 当前用户信息
    /**
     * Copied into every info passed to bindUserInfo, so it must be set before loadUser to apply to
     * the first bind.
     */
    private int jumpFrom = 0;
    /**
     * Set true when a load starts and false when its request returns. A delayed loading task that
     * fires after the response therefore shows nothing.
     */
    private boolean loadingEnabled = true;
    /**
     * Replaced on each loadUser call, and the previous task is removed first so only one delayed
     * dialog can be pending.
     */
    private Runnable loadingTask;
    /**
     * Kept as one final instance so removeCallbacks in onDetachedFromWindow matches the runnable
     * posted by playLottieAnim.
     */
    private final Runnable hideCareAnimTask = this::cancelCareAnim;
    
    public UserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context is assigned before initViews because inflation in initViews uses this field.
        this.context = context;
        initViews();
    }

    public UserInfoView(Context context) {
        this(context, null);
        this.context = context;
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.home_user_main_view, this);

        backButton = (ImageView) findViewById(R.id.user_main_back_bt);
        visitorView = (VisitorInfoView) findViewById(R.id.user_main_visitor_view);
        detailView = (UserDetailView) findViewById(R.id.user_detail_view);
        scoreView = (UserScoreView) findViewById(R.id.user_main_user_score_view);
        pictureView = (UserPictureView) findViewById(R.id.user_main_user_picture_view);
        loadFailContainer = (LinearLayout) findViewById(R.id.view_user_info_loading_fail_container);
        careAnimView = (LottieAnimationView) findViewById(R.id.user_care_anim);                              // 关注点赞的动画

        tabController = new TabController(findViewById(R.id.user_tab_lay));
        tabController.setOnTabChangeListener(tabListener);
        // The tabs stay in the loading state until the first successful bindUserInfo calls
        // setLoading(false).
        tabController.setLoading(true);
        // 防止点击穿透
        this.setClickable(true);
        backButton.setOnClickListener(UserInfoView::onBackClicked);
        loadFailContainer.setVisibility(View.GONE);
    }

    /**
     * 返回键事件
     */
    static void onBackClicked(View v) {
        EventBus.getDefault().post(new CloseUserInfoEvent());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);

        cancelCareAnim();
        removeCallbacks(loadingTask);
        removeCallbacks(hideCareAnimTask);
    }

    /**
     * 改自己个人信息时更新展示的数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRefreshEvent(UserRefreshEvent userRefreshEvent) {
        // This applies only when the displayed user is the logged-in account. Five profile fields
        // are copied from the account into the current info without a refetch, then the info is
        // rebound, which switches back to tab 0.
        if (userInfo != null && userInfo.uid.equals(AccountManager.getUid())) {
            UserInfo myInfo = AccountManager.getUserInfo();
            userInfo.avatar = myInfo.avatar;
            userInfo.nickname = myInfo.nickname;
            userInfo.gender = myInfo.gender;
            userInfo.age = myInfo.age;
            userInfo.area = myInfo.area;

            bindUserInfo(userInfo);
        }
    }

    /**
     * 切换用户登录时，需要重新拉取数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserChangerEvent(UserChangeEvent userChangeEvent) {
        // The view does not reload itself here; it only posts UserDataEvent for other subscribers.
        EventBus.getDefault().post(new UserDataEvent());
    }

    /**
     * 魅力的小红点变更时
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCharmDotRefresh(CharmDotEvent charmDotEvent) {
        if (charmDotEvent.refresh && userInfo != null && userInfo.uid.equals(AccountManager.getUid())) {
            CharmDotHelper.refreshDot(getContext(), charmDotEvent.visible);
        }
    }

    /**
     * 加载用户数据
     */
    public void loadUser(final String uid) {
        // A null or empty uid shows a toast and returns before any request or retry listener is
        // set up.
        if (TextUtils.isEmpty(uid)) {
            ToastUtil.show("数据异常");
            return;
        }

        // This dialog helper belongs to this call only, and both callbacks dismiss this same
        // instance.
        final LoadingDialogHelper loading = new LoadingDialogHelper();
        removeCallbacks(loadingTask);
        loadingEnabled = true;
        // A visitor viewing their own profile gets the visitor page at once. Because of the
        // else-if, no delayed loading dialog is scheduled in that case, but the cache and request
        // steps below still run.
        if (uid.equals(AccountManager.getUid()) && AccountManager.isVisitor()) {
            // 显示登录界面
            showVisitorInfo();
        } else if (!RankUserManager.getInstance().hasCache(uid)) {
            loadingTask = () -> showLoading(loading);
            this.postDelayed(loadingTask, 1000);
        }

        // 使用缓存信息
        UserScoreInfo info = RankUserManager.getInstance().getCache(uid);
        // A cache hit is rendered immediately; the request below then overwrites it if new data
        // arrives.
        if (info != null) {
            userInfo = info;
            bindUserInfo(userInfo);
        }

        RankUserManager.getInstance().requestUserInfo(uid, new UserScoreApi.Callback() {
            @Override
            public void onSuccess(@Nullable UserScoreInfo userData, JsonObject data) {
                loadingEnabled = false;
                loading.dismiss();
                // The failure page appears only when the response has no data and nothing was
                // bound before. Example: after a cache hit, a null response keeps the page hidden
                // and the cached info stays on screen.
                loadFailContainer.setVisibility(userData != null || userInfo != null ? View.GONE : View.VISIBLE);
                // This re-enables the retry container, which the click handler disables.
                loadFailContainer.setEnabled(true);

                if (userData != null) {
                    userInfo = userData;
                    bindUserInfo(userInfo);
                }
            }


            @Override
            public void onError(String data) {
                loadingEnabled = false;
                loading.dismiss();
                com.talvavia.snake.module.game.util.ToastUtil.show(data);
                // The error message is always shown as a toast, but the failure page appears only
                // when no info has been bound yet.
                loadFailContainer.setVisibility(userInfo != null ? View.GONE : View.VISIBLE);
                loadFailContainer.setEnabled(true);
            }
        });

        // The listener is reset on every loadUser call, capturing this uid. The retry disables the
        // container so repeated taps are ignored until a callback re-enables it.
        loadFailContainer.setOnClickListener(new BaseClickListener(){

            @Override
            public void onViewClick(View v) {
                loadUser(uid);
                loadFailContainer.setEnabled(false);
            }
        });

    }

    /**
     * 展示loading页
     */
    private void showLoading(LoadingDialogHelper loading) {
        if (loadingEnabled) {
            loading.show(context, null, true);
        }
    }

    /**
     * 更新数据
     */
    public void bindUserInfo(UserScoreInfo userInfo) {
        // A null info shows a toast and posts the close-page event instead of rendering.
        if (userInfo == null) {
            ToastUtil.show("数据异常");
            EventBus.getDefault().post(new CloseUserInfoEvent());
        } else {

            this.userInfo = userInfo;
            this.userInfo.setJump_from(jumpFrom);

            // 自己的个人资料页时, 上报魅力值
            if (this.userInfo.uid.equals(AccountManager.getUid())) {
                // The report is posted to run after the current work, and it reads the charm value
                // from the same info object being bound.
                post(() -> reportCharm(userInfo));
            }

            tabController.setLoading(false);
            // A login_type of 1 disables the tabs, but tab 0 is still selected and rendered.
            boolean isOffline = this.userInfo.login_type == 1;
            tabController.setTabsEnabled(!isOffline);
            tabController.selectTab(0);
            // The listener is called directly, so the panel is rendered here regardless of whether
            // selectTab notifies listeners.
            tabListener.onTabChanged(0);
        }
    }

    /**
     * 魅力值上报
     */
    static void reportCharm(UserScoreInfo userInfo){
        CharmLevelHelper.report(userInfo.socialInfo.charm);
    }

    // 显示默认界面
    private void showDefaultTab() {
        // 显示登录按钮, 展示登录页
        boolean showVisitor = AccountManager.getUid().equals(userInfo.uid) && userInfo.login_type == 1;
        if (showVisitor) {
            showVisitorInfo();
        } else {
            showDetail();
        }

    }

    private void showVisitorInfo() {
        visitorView.setVisibility(VISIBLE);
        visitorView.refreshVisitorInfo();
    }

    OnTabChangeListener tabListener = new OnTabChangeListener() {
        @Override
        public void onTabChanged(int index) {
            // Tab switches before any info is bound are ignored. An index outside 0 to 2 leaves
            // all panels hidden.
            if (userInfo != null) {
                hideAllPanels();
                switch (index) {
                    case 0:
                        showDefaultTab();
                        break;
                    case 1:
                        showScore();
                        break;
                    case 2:
                        showPicture();
                        break;
                }
            }

        }
    };

    // 显示资料
    private void showDetail() {
        detailView.setVisibility(VISIBLE);
        detailView.bindScoreInfo(userInfo);
    }

    private void showScore() {
        scoreView.setVisibility(VISIBLE);
        scoreView.setData(userInfo);
    }

    // 显示图片
    private void showPicture() {
        pictureView.setVisibility(VISIBLE);
        pictureView.bind(userInfo);
    }

    // 隐藏全部控件
    private void hideAllPanels() {
        visitorView.setVisibility(GONE);
        detailView.setVisibility(GONE);
        scoreView.setVisibility(GONE);
        pictureView.setVisibility(GONE);
    }

    /**
     * 播放动画
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playLottieAnim(CareViewRequestEvent careViewAnimEvent) {
        // This runs only for the user currently displayed. The heart is placed 35 dp left of and
        // 35 dp above the follow button's location and is hidden 1000 ms after it starts.
        if (userInfo != null && careViewAnimEvent.uid.equals(userInfo.uid)) {
            int[] loc = detailView.getUserCareViewCareBtLocation();
            careAnimView.setX(loc[0] - DensityUtil.dp2px(35.0F));
            careAnimView.setY(loc[1] - DensityUtil.dp2px(35.0F));
            careAnimView.setVisibility(VISIBLE);
            careAnimView.setAnimation("lottie/heart.json");
            careAnimView.playAnimation();

            this.postDelayed(hideCareAnimTask, 1000);
        }
    }

    /**
     * 隐藏动画
     */
    final void cancelCareAnim(){
        if(careAnimView != null){
            careAnimView.setVisibility(GONE);
            careAnimView.cancelAnimation();
            careAnimView.clearAnimation();
        }
    }

    // 设置个人资料页面的入口
    public void setShowFrom(int showFrom) {
        // The entry value goes straight to the detail view, unlike jumpFrom, which is applied at
        // bind time.
        if (detailView != null) {
            detailView.setShow_from(showFrom);
        }
    }

    // 从哪个页面跳转过来的
    public void setJumpFrom(int jumpFrom) {
        this.jumpFrom = jumpFrom;
    }
}
