/*
 * Drives the right-hand panel of the online match screen: a friend list whose content depends on
 * whether a match mode is active and whether clan mode is on. updateView is the hub. It picks
 * which tab strip is visible, reads the selected state of the tab views to choose a list, fills
 * the shared adapter from MatchFriendHelper, toggles the empty placeholder and rewrites the tab
 * titles. Tab clicks, EventBus events, the friend-rank request and successful helper loads
 * (through shareCallback) all end in updateView. While attached, the view is registered on the
 * EventBus and runs a delayed polling loop that startAutoRefresh and stopAutoRefresh control.
 */
package com.talvavia.snake.online.main.ui.match;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvavia.snake.R;
import com.talvavia.snake.entity.RankFriendInfo;
import com.talvavia.snake.entity.RankRewardInfo;
import com.talvavia.snake.entity.UserShareInfo;
import com.talvavia.snake.helper.dialog.DialogHelper;
import com.talvavia.snake.helper.click.ClickListener;
import com.talvavia.snake.module.account.AccountManager;
import com.talvavia.snake.module.event.FriendStatusChangeEvent;
import com.talvavia.snake.module.game.ui.UserShareDialog;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.home.rank.RankManager;
import com.talvavia.snake.module.main.clan.event.ClanApplyApprovedEvent;
import com.talvavia.snake.module.home.main.clan.event.ClanMemberChangeEvent;
import com.talvavia.snake.module.home.main.clan.event.KickOutEvent;
import com.talvavia.snake.module.home.main.clan.event.LeaveClanEvent;
import com.talvavia.snake.module.manager.ShareInfoManager;
import com.talvavia.snake.module.net.handler.BaseHandler;
import com.talvavia.snake.module.net.handler.ShareInfoHandler;
import com.talvavia.snake.module.net.handler.score_api.FriendRankHandler;
import com.talvavia.snake.online.core.event.match.MatchListUpdateEvent;
import com.talvavia.snake.online.main.OnlineMatchHelper;
import com.talvavia.snake.online.main.ui.match.adapter.MatchFriendAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RightPanelView extends LinearLayout implements View.OnClickListener {

    /**
     * Gates the polling loop. It starts true, so attaching the view is enough to start polling.
     */
    boolean autoRefreshEnabled = true;

    private ListView friendListView;
    private TextView inviteTv;

    private TextView friendNumberTv;

    /**
     * One adapter serves every tab; each load method switches its clan mode and replaces its data
     * instead of swapping adapters.
     */
    private MatchFriendAdapter friendAdapter;
    private View emptyLayout;

    private TextView emptyTv;

    private View normalTab;
    private TextView normalInviteTab;
    private TextView normalClanInviteTab;

    private View clanTab;
    private TextView clanRankTab;
    private TextView clanClanInviteTab;
    private View clanRankCb;
    private View rankWeekCb;
    private View rankSeasonCb;
    private Context context;

    /**
     * Handed to MatchFriendHelper for loads that finish later. On success it rebuilds the panel
     * from the current tabs and posts MatchListUpdateEvent so other subscribers refresh too.
     * Failures are ignored, leaving the last shown list in place.
     */
    BaseHandler.Callback shareCallback = new BaseHandler.Callback() {
        @Override
        public void onSuccess(Object o, String reason) {
            updateView();
            EventBus.getDefault().post(new MatchListUpdateEvent());
        }

        @Override
        public void onFail(String reason) {

        }
    };

    /**
     * 开启自动刷新时每 3 秒检查一次数据
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Timing example: attached at 0 s, the first run is at 5 s, then every 3 s (8 s, 11 s,
            // ...) until the flag is cleared or the view detaches. If the flag is false when a run
            // fires, nothing is posted and the loop ends.
            if (autoRefreshEnabled) {
                MatchFriendHelper.isDataReady();
                postDelayed(refreshRunnable, 3000);
            }
        }
    };

    public RightPanelView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public RightPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Inflates the panel into this view, caches child views, wires clicks and starts a friend-rank
     * request. The rank request is made at construction with a direct callback, so its result is
     * handled even before onAttachedToWindow registers for events.
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.online_match_right_panel, this);
        friendListView = findViewById(R.id.match_friend_lv);
        inviteTv = findViewById(R.id.match_invite_tv);
        friendNumberTv = findViewById(R.id.match_friend_number_tv);
        emptyLayout = findViewById(R.id.empty_layout);
        emptyTv = findViewById(R.id.empty_tv);

        normalTab = findViewById(R.id.match_normal_tab);
        normalInviteTab = findViewById(R.id.match_normal_invite_tab);
        normalClanInviteTab = findViewById(R.id.match_normal_clan_invite_tab);

        clanTab = findViewById(R.id.match_clan_tab);
        clanRankTab = findViewById(R.id.match_clan_rank_tab);
        clanClanInviteTab = findViewById(R.id.match_clan_clan_invite_tab);

        clanRankCb = findViewById(R.id.match_clan_rank_cb);
        rankSeasonCb = findViewById(R.id.rank_season_cb);
        rankWeekCb = findViewById(R.id.rank_week_cb);

        // Set clicks
        normalInviteTab.setOnClickListener(this);
        normalClanInviteTab.setOnClickListener(this);
        clanRankTab.setOnClickListener(this);
        clanClanInviteTab.setOnClickListener(this);
        rankSeasonCb.setOnClickListener(this);
        rankWeekCb.setOnClickListener(this);
        clanRankTab.setOnClickListener(this);
        clanClanInviteTab.setOnClickListener(this);

        friendAdapter = new MatchFriendAdapter(getContext());
        friendListView.setAdapter(friendAdapter);

        // Share info is fetched from the server on every click; success opens a share dialog with
        // it, and failure shows the returned reason as a toast.
        inviteTv.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // 点击进入到邀请页面
                ShareInfoManager.getInstance().getServerShareInfo(new ShareInfoHandler.Callback() {
                    @Override
                    public void onSuccess(String reason, UserShareInfo userShareInfo) {
                        UserShareDialog view = new UserShareDialog(context, 1);
                        view.setUserShareInfo(userShareInfo);
                        DialogHelper.showDialog(context, view, 2);
                    }

                    @Override
                    public void onFail(String reason) {
                        ToastUtil.show(reason);
                    }
                });
            }
        });

        // 加载好友排行，完成后刷新面板
        RankManager.getInstance().requestRank(new FriendRankHandler.Callback() {
            @Override
            public void onSuccess(List<RankFriendInfo> list, @Nullable RankRewardInfo rewardInfo, @Nullable JsonObject jsonObject) {
                // Reuses the event handler, so a finished rank load refreshes the panel the same
                // way a friend status change does; the returned list and reward info are not read
                // here.
                onFriendStatusChanged(new FriendStatusChangeEvent());
            }

            @Override
            public void onFail(String reason) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each case makes its pair of views mutually exclusive before calling updateView.
        // updateView re-reads the selected flags, so the views' selected state is the only record
        // of which tab is active.
        switch (v.getId()) {
            case R.id.match_normal_invite_tab:
                normalClanInviteTab.setSelected(false);
                normalInviteTab.setSelected(true);
                updateView();
                break;
            case R.id.match_normal_clan_invite_tab:
                normalClanInviteTab.setSelected(true);
                normalInviteTab.setSelected(false);
                updateView();
                break;
            case R.id.match_clan_rank_tab:
                clanRankTab.setSelected(true);
                clanClanInviteTab.setSelected(false);
                updateView();
                break;
            case R.id.match_clan_clan_invite_tab:
                clanRankTab.setSelected(false);
                clanClanInviteTab.setSelected(true);
                updateView();
                break;
            case R.id.rank_season_cb:
                rankSeasonCb.setSelected(true);
                rankWeekCb.setSelected(false);
                updateView();
                break;
            case R.id.rank_week_cb:
                rankSeasonCb.setSelected(false);
                rankWeekCb.setSelected(true);
                updateView();
                break;
        }
    }

    private boolean isClanMode() {
        return OnlineMatchHelper.isClanMode();
    }

    // === Data Loading & UI Update ===

    public void refresh() {
        updateView();
        // Runs after updateView, so the adapter reloads the list that updateView has just set.
        friendAdapter.reloadData();
    }

    public void updateView() {
        // Three layouts. With a match mode active, the clan tab strip replaces everything else.
        // Otherwise clan mode shows the normal strip (friends and clan invite), and plain mode
        // shows one friend list with its count and the invite button.
        if (!OnlineMatchHelper.MatchModeState.isActive()) {
            if (isClanMode()) {
                clanTab.setVisibility(GONE);
                friendNumberTv.setVisibility(GONE);
                normalTab.setVisibility(VISIBLE);
                updateNormalTabs();
            } else {
                clanTab.setVisibility(GONE);
                normalTab.setVisibility(GONE);
                friendNumberTv.setVisibility(VISIBLE);
                inviteTv.setVisibility(VISIBLE);
                loadNormalList();
            }
        } else {
            clanTab.setVisibility(VISIBLE);
            friendNumberTv.setVisibility(GONE);
            normalTab.setVisibility(GONE);
            inviteTv.setVisibility(GONE);
            updateClanTabs();
        }

        updateTitles();
    }

    private void updateNormalTabs() {
        // The clan-invite tab wins only if it is already selected. Any other state, including
        // neither tab selected on first show, falls back to the friend tab, which alone shows the
        // invite button.
        clanRankCb.setVisibility(GONE);
        if (!normalClanInviteTab.isSelected()) {
            normalInviteTab.setSelected(true);
            normalClanInviteTab.setSelected(false);
            inviteTv.setVisibility(VISIBLE);
            loadNormalList();
        } else {
            normalInviteTab.setSelected(false);
            normalClanInviteTab.setSelected(true);
            inviteTv.setVisibility(GONE);
            loadClanInviteList();
        }
    }

    private void updateClanTabs() {
        // The default runs the other way here: unless the rank tab is selected, the clan invite
        // tab is chosen. Within the rank tab the week period is the default unless season was
        // picked, so exactly one period toggle ends up selected.
        if (clanRankTab.isSelected()) {
            clanRankTab.setSelected(true);
            clanClanInviteTab.setSelected(false);
            clanRankCb.setVisibility(VISIBLE);
            if (!rankSeasonCb.isSelected()) {
                rankWeekCb.setSelected(true);
                rankSeasonCb.setSelected(false);
            } else {
                rankWeekCb.setSelected(false);
                rankSeasonCb.setSelected(true);
            }
        } else {
            clanRankTab.setSelected(false);
            clanClanInviteTab.setSelected(true);
            clanRankCb.setVisibility(GONE);
        }
        updateListByTab();
    }

    private void updateListByTab() {
        if (clanRankTab.isSelected()) {
            friendAdapter.setClanMode(true);
            loadClanRankList();
        } else {
            loadClanInviteList();
        }
    }

    private void loadClanRankList() {
        friendAdapter.setClanMode(true);
        // The adapter's week flag and the list source both come from the same toggle, so they
        // always agree.
        friendAdapter.setWeekRank(!rankSeasonCb.isSelected());
        if (!rankSeasonCb.isSelected()) {
            friendAdapter.setData(MatchFriendHelper.getWeekRankFriends(shareCallback));
        } else {
            friendAdapter.setData(MatchFriendHelper.getSeasonRankFriends(shareCallback));
        }
        refreshEmptyView();
    }

    private void loadClanInviteList() {
        friendAdapter.setClanMode(false);
        friendAdapter.setData(MatchFriendHelper.getClanInviteList(false, shareCallback));
        refreshEmptyView();
        MatchFriendHelper.isDataReady();
    }

    private void loadNormalList() {
        friendAdapter.setClanMode(false);
        friendAdapter.setData(MatchFriendHelper.getNormalList());
        refreshEmptyView();
        MatchFriendHelper.isDataReady();
    }

    public void reload() {
        // Keeps the current tab; unlike updateView, it changes no visibility or selection.
        reloadList();
    }

    private void refreshEmptyView() {
        // The recruiting message shows only when the user has a non-empty clan id and a clan
        // invite tab is selected. Every other empty list gets the message about having no mutual
        // friends. The adapter is notified whatever the count.
        if (friendAdapter.getCount() == 0) {
            emptyLayout.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(AccountManager.getClanId()) && (clanClanInviteTab.isSelected() || normalClanInviteTab.isSelected())) {
                emptyTv.setText("还没有战队队友，\n快去招募吧！");
            } else {
                emptyTv.setText("还没有互相关注的好友，\n一个人也能开团哦！");
            }
        } else {
            emptyLayout.setVisibility(GONE);
        }
        friendAdapter.notifyDataSetChanged();
    }

    /** Reloads the data list of the current tab without switching tabs */
    private void reloadList() {
        updateTitles();
        if (!OnlineMatchHelper.MatchModeState.isActive()) {
            if (isClanMode() && normalClanInviteTab.isSelected()) {
                friendAdapter.setData(MatchFriendHelper.getClanInviteList(false, shareCallback));
            } else {
                friendAdapter.setData(MatchFriendHelper.getNormalList());
            }
        } else {
            // With the rank tab selected during an active match, the rank data is kept as is, and
            // only the titles and empty view are refreshed.
            if (!clanRankTab.isSelected()) {
                friendAdapter.setData(MatchFriendHelper.getClanInviteList(false, shareCallback));
            }
        }
        refreshEmptyView();
    }

    private void updateTitles() {
        // Titles follow the same three states as updateView: the invite count on the clan strip in
        // an active match, the friend and clan invite counts on the normal strip in clan mode, and
        // the friend count label otherwise.
        if (OnlineMatchHelper.MatchModeState.isActive()) {
            clanClanInviteTab.setText("邀请" + MatchFriendHelper.getInviteCount());
        } else if (isClanMode()) {
            normalInviteTab.setText(MatchFriendHelper.getFriendCount());
            normalClanInviteTab.setText("战队" + MatchFriendHelper.getInviteCount());
        } else {
            friendNumberTv.setText(MatchFriendHelper.getFriendCount());
        }
    }

    public boolean isDataReady() {
        return MatchFriendHelper.isDataReady();
    }

    // === Lifecycle ===

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister on detach, so the handlers below receive events only while the
        // view is attached.
        EventBus.getDefault().register(this);
        // 启动刷新循环
        removeCallbacks(refreshRunnable);
        // The pending run was removed just before, so attaching again never leaves two loops
        // running.
        postDelayed(refreshRunnable, 5000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        // The flag is left as it was, so a later attach resumes polling if it is still enabled.
        removeCallbacks(refreshRunnable);
    }

    public void startAutoRefresh() {
        autoRefreshEnabled = true;
        // 重置计时器
        removeCallbacks(refreshRunnable);
        // Clearing the queued run first means repeated calls keep a single loop, with its next
        // check 4 s away.
        postDelayed(refreshRunnable, 4000);
    }

    public void stopAutoRefresh() {
        autoRefreshEnabled = false;
        // With the flag cleared, a later attach still posts a run, but that run does nothing and
        // does not reschedule until startAutoRefresh is called.
        removeCallbacks(refreshRunnable);
    }

    // === EventBus Handlers ===

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendStatusChanged(FriendStatusChangeEvent event) {
        // Every handler here runs on the main thread, so it can update views directly.
        updateView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClanMemberChangeEvent(ClanMemberChangeEvent event) {
        // The panel is rebuilt only if this helper refresh succeeds, through shareCallback.
        MatchFriendHelper.requestRefresh(shareCallback);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClanApplyApprovedEvent(ClanApplyApprovedEvent event) {
        MatchFriendHelper.requestRefresh(shareCallback);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLeaveClanEvent(LeaveClanEvent event) {
        // Leaving the clan or being kicked rebuilds right away from the current state, without a
        // helper refresh.
        updateView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKickOutEvent(KickOutEvent event) {
        updateView();
    }
}
