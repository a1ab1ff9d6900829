/*
 * Drives the side social panel that lists players under a clan tab, a normal tab and a clan-rank
 * check box. The three tab controllers share one listener that calls refreshPanel. refreshPanel
 * copies their selections into the SocialPanelState that this view shares with the presenter and
 * the list helper, switches which tab group is active, and points that state at a data source from
 * TeamListProvider or NearPeopleManager. The presenter reports back through onStateChanged and
 * onNearPeopleLoaded. EventBus events arrive only between onAttachedToWindow and
 * onDetachedFromWindow, and while attached a posted task asks TeamListProvider to refresh status
 * every few seconds until auto refresh is stopped.
 */
package com.talvavia.snake.online.main.ui.makeTeam.socialPanel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talvavia.location.LocationManager;
import com.talvavia.snake.R;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.lib.widget.tab.TabGroup;
import com.talvavia.snake.model.event.FriendStatusEvent;
import com.talvavia.snake.model.event.LocationEvent;
import com.talvavia.snake.module.home.main.clan.event.ClanMemberChangeEvent;
import com.talvavia.snake.module.home.main.clan.event.ClanNewJoinEvent;
import com.talvavia.snake.module.home.main.clan.event.KickOutEvent;
import com.talvavia.snake.module.home.main.clan.event.LeaveClanEvent;
import com.talvavia.snake.module.net.api.ApiHandler;
import com.talvavia.snake.module.social.nearPeople.NearPeopleManager;
import com.talvavia.snake.module.user.location.LocationHelper;
import com.talvavia.snake.online.core.team.event.TeamListChangeEvent;
import com.talvavia.snake.online.main.ui.makeTeam.TeamListProvider;
import com.talvavia.snake.online.main.ui.makeTeam.socialPanel.controller.ClanRankController;
import com.talvavia.snake.online.main.ui.makeTeam.socialPanel.controller.ClanTabController;
import com.talvavia.snake.online.main.ui.makeTeam.socialPanel.controller.NormalTabController;
import com.talvavia.snake.online.main.ui.makeTeam.socialPanel.controller.PanelListHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Desc: 右侧的社交面板
 */
public class SocialPanelView extends LinearLayout implements SocialPanelContract.PanelView {
    /**
     * Built over the same matchState as this view; its callbacks land in onStateChanged and
     * onNearPeopleLoaded.
     */
    SocialPanelPresenter socialPresenter;
    /**
     * One state object shared by this view, the presenter and the list helper; refreshPanel writes
     * the current tab selections into it before any data source is chosen.
     */
    SocialPanelState matchState;

    // 战队标签
    ClanTabController clanTab;
    // 普通标签: 0 默认, 1 在线, 2 附近
    NormalTabController normalTab;
    // 战队排行勾选
    ClanRankController clanRankTab;
    /**
     * Receives this view's loading show and hide calls and its tracking start and stop calls, and
     * holds the same matchState.
     */
    PanelListHelper statsReporter;

    private View normalTabView;
    private View clanTabView;
    private View clanRankCheckBox;

    public SocialPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.online_match_right_panel, this);

        clanTabView = this.findViewById(R.id.match_clan_tab);
        clanRankCheckBox = this.findViewById(R.id.match_clan_rank_cb);
        normalTabView = this.findViewById(R.id.match_normal_tab);

        // The state has to exist before the presenter and the list helper, which both take it in
        // their constructors.
        matchState = new SocialPanelState();
        socialPresenter = new SocialPanelPresenter(matchState, this);

        clanTab = new ClanTabController(clanTabView);
        normalTab = new NormalTabController(normalTabView);
        clanRankTab = new ClanRankController(clanRankCheckBox);
        statsReporter = new PanelListHelper(this, matchState);

        clanTab.setOnTabChangeListener(refreshListener);
        normalTab.setOnTabChangeListener(refreshListener);
        clanRankTab.setOnTabChangeListener(refreshListener);

        // Location is requested once at construction, so the nearby list can already have a
        // position when that tab is picked.
        socialPresenter.start();
        requestLocation();
    }


    /**
     * 刷新显示数据
     */
    public void refreshData() {
        // Tab selections are pushed into matchState first, so the state refreshes against the data
        // source chosen for the current tabs.
        refreshPanel();
        matchState.refreshData();
    }

    public void refreshPanel() {
        // Selections are read back from the controllers on every call, so matchState reflects the
        // tabs as they are now.
        matchState.clanTabState = clanTab.getSelected();
        matchState.normalTabIndex = normalTab.getSelected();
        matchState.clanRankState = clanRankTab.getSelected();

        boolean isClanPlayer = matchState.isClanTab();
        clanTab.setActive(isClanPlayer);
        normalTab.setActive(!isClanPlayer);

        // Clan tab: the rank box chooses between the clan member list (global or local, as
        // matchState reports) and the online list. Normal tab: index 0 shows the default list, 1
        // the online list, and 2 requests a location and then shows nearby people; any other index
        // leaves the data source unchanged.
        if (isClanPlayer) {
            boolean isClanRank = matchState.isClanRankTab();
            clanRankTab.setActive(isClanRank);
            if (isClanRank) {
                showClanMembers(matchState.isGlobalRank());
            } else {
                showNormalList();
            }
        } else {
            normalTab.select(matchState.getNormalTabIndex());
            clanRankTab.setActive(false);
            if (normalTab.getSelected() == 0) {
                showDefaultList();
            } else if (normalTab.getSelected() == 1) {
                showNormalList();
            } else if (normalTab.getSelected() == 2) {
                requestLocation();
                showNearPeople();
            }
        }

        startTracking();
        // The branches above that chose a list called showLoading, so the indicator is hidden
        // again before this method returns.
        hideLoading();
    }

    public void startTracking() {
        statsReporter.startTracking();
    }

    public void stopTracking() {
        statsReporter.stopTracking();
    }


    private void showClanMembers(boolean isGlobal) {
        if (isGlobal) {
            // joinCallback is passed along, so a successful load runs refreshPanel again and posts
            // a TeamListChangeEvent.
            matchState.setDataSource(TeamListProvider.getClanGlobalList(joinCallback));
        } else {
            matchState.setDataSource(TeamListProvider.getClanLocalList(joinCallback));
        }
        showLoading();
    }

    private void showNormalList() {
        matchState.setDataSource(TeamListProvider.getOnlineList(false, joinCallback));
        showLoading();
        refreshTeamState();
    }

    private void showDefaultList() {
        matchState.setDataSource(TeamListProvider.getDefaultList());
        showLoading();
        refreshTeamState();
    }

    private void showNearPeople() {
        matchState.setDataSource(NearPeopleManager.getInstance().getNearPeopleList());
        showLoading();
        refreshTeamState();
    }

    private void showLoading() {
        statsReporter.showLoading();
    }

    /**
     * Re-selects only the normal-tab data source; when none of the three checks match, such as on
     * the clan tab, the current source is kept and only the loading indicator toggles.
     */
    public void reloadList() {
        showLoading();

        // --- 刷新数据源
        if (matchState.isOnlineTab()) {
            matchState.setDataSource(TeamListProvider.getOnlineList(false, joinCallback));
        } else if (matchState.isDefaultTab()) {
            matchState.setDataSource(TeamListProvider.getDefaultList());
        } else if (matchState.isNearbyTab()) {
            matchState.setDataSource(NearPeopleManager.getInstance().getNearPeopleList());
        }

        hideLoading();
    }

    private void hideLoading() {
        statsReporter.hideLoading();
    }

    public void refreshTeamState() {
        TeamListProvider.refreshStatus();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);

        // Removing first keeps a repeated attach from running two refresh loops at once; the first
        // tick comes 5000 ms after attach.
        removeCallbacks(refreshTask);
        postDelayed(refreshTask, 5000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the register in onAttachedToWindow, so a detached panel gets no more events
        // and its pending refresh is dropped.
        EventBus.getDefault().unregister(this);

        removeCallbacks(refreshTask);
    }


    // 是否自动刷新
    boolean autoRefreshEnabled = true;

    /**
     * Restarts the loop with a 4000 ms first delay; later ticks follow every 3000 ms from
     * refreshTask itself.
     */
    public void startAutoRefresh() {
        autoRefreshEnabled = true;
        removeCallbacks(refreshTask);
        postDelayed(refreshTask, 4000);
    }

    public void stopAutoRefresh() {
        autoRefreshEnabled = false;
        removeCallbacks(refreshTask);
    }

    /**
     * Reschedules itself only while autoRefreshEnabled is true, so after stopAutoRefresh a tick
     * that is already queued runs once, does nothing and ends the loop.
     */
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (autoRefreshEnabled) {
                TeamListProvider.refreshStatus();
                postDelayed(refreshTask, 3000);
            }
        }
    };


    Runnable locationTask = new Runnable() {
        @Override
        public void run() {
            LocationHelper.requestLocation();
        }
    };


    TabGroup.OnTabChangeListener refreshListener = new TabGroup.OnTabChangeListener() {
        @Override
        public void onTabChanged(int index) {
            refreshPanel();
        }
    };


    /**
     * Failures are ignored, so the panel keeps whatever it showed before the request.
     */
    ApiHandler.Callback joinCallback = new ApiHandler.Callback() {
        @Override
        public void onSuccess(Object result, String msg) {
            refreshPanel();
            EventBus.getDefault().post(new TeamListChangeEvent());
        }

        @Override
        public void onFail(String msg) {
        }
    };


    public void refreshIfNearby() {
        if (matchState.isNearbyTab()) {
            requestLocation();
        }
    }

    /**
     * The presenter is asked to start locating on every call. The extra LocationHelper request is
     * queued only while LocationManager has no location, and removing the earlier one means rapid
     * calls end in a single request 500 ms after the last.
     */
    private void requestLocation() {
        socialPresenter.startLocation();

        if (!LocationManager.getInstance().hasLocation()) {
            removeCallbacks(locationTask);
            postDelayed(locationTask, 500);
        }
    }


    @Override
    public void onStateChanged() {
        refreshPanel();
    }

    @Override
    public void onNearPeopleLoaded(String toastMsg) {
        if (matchState.isNearbyTab()) {
            reloadList();

            // A toast appears only when the reloaded list is empty and a message came with it:
            // zero rows plus a non-empty message shows it, while three rows, or an empty message,
            // shows nothing.
            boolean isEmpty = matchState.getDataCount() == 0;
            boolean isPromptEmpty = !TextUtils.isEmpty(toastMsg);
            if (isEmpty && isPromptEmpty) {
                ToastUtil.show(toastMsg);
            }
        }
    }

    /**************事件更新***********/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendStatusChanged(FriendStatusEvent event) {
        refreshPanel();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClanMemberChangeEvent(ClanMemberChangeEvent event) {
        // Clan changes reload the clan members rather than the panel directly; the panel refreshes
        // once joinCallback reports success.
        TeamListProvider.refreshClanMembers(joinCallback);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClanNewJoinEvent(ClanNewJoinEvent event) {
        TeamListProvider.refreshClanMembers(joinCallback);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLeaveClanEvent(LeaveClanEvent event) {
        refreshPanel();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKickOutEvent(KickOutEvent event) {
        refreshPanel();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationEventChanged(LocationEvent event) {
        // Location updates matter only to the nearby list, so other tabs are left alone.
        if (matchState.isNearbyTab()) {
            refreshPanel();
        }
    }
}
