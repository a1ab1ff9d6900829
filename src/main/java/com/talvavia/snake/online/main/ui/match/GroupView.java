/*
 * Shows the player's team panel on the match screen. In clan-race mode it shows a clan header, two
 * claimable reward tiles and a remaining-chance tip; otherwise it shows a plain member list, plus
 * a cup tip in team-race mode. refresh() reads the mode from MatchState and repaints everything.
 * It runs at construction, after a reward claim and whenever raceInfoCallback delivers new race
 * data, so clanRaceInfo is the state these paths share. The match button is re-evaluated by
 * scheduleMatchButton, which reposts itself on a timer while the view is attached, and member
 * removal and match start go out as team commands through TeamCommandSender.
 */
package com.talvavia.snake.online.main.ui.match;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvavia.snake.R;
import com.talvavia.snake.entity.ClanInfo;
import com.talvavia.snake.entity.ClanRaceInfo;
import com.talvavia.snake.entity.ClanReward;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.helper.click.ClickListener;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.helper.image.ImageLoader;
import com.talvavia.snake.helper.loading.LoadingDialog;
import com.talvavia.snake.helper.text.StringUtil;
import com.talvavia.snake.module.event.clan.ClanDataChangedEvent;
import com.talvavia.snake.module.game.util.ScreenUtil;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.model.manager.clan.ClanConfigManager;
import com.talvavia.snake.module.manager.clan.ClanCupManager;
import com.talvavia.snake.model.manager.clan.ClanManager;
import com.talvavia.snake.model.manager.clan.ClanRaceManager;
import com.talvavia.snake.module.net.api.ClanApi;
import com.talvavia.snake.module.net.handler.BaseHandler;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.online.main.MatchState;
import com.talvavia.snake.online.main.sender.TeamCommandSender;
import com.talvavia.snake.online.main.ui.dialog.ClanHistoryView;
import com.talvavia.snake.online.main.ui.dialog.ClanRewardView;
import com.talvavia.snake.online.main.ui.match.widgets.GroupMemberView;
import com.talvavia.snake.online.main.ui.match.widgets.GroupMembersView;
import com.talvavia.snake.online.net.tcp.base.WriteCallback;
import com.talvavia.snake.widget.ClanIconView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 匹配界面-军团信息-列表
 */
public class GroupView extends RelativeLayout {
    View headerView; // 车队头部layout
    ClanIconView clanIconView;
    TextView groupNameView; // 车队名称
    TextView groupCupsView; // 车队奖杯
    View clanHistoryView;
    View headerDivider;
    View rewardLayout;
    View firstRewardView;
    View firstRewardContent;
    ImageView firstRewardIcon;
    TextView firstRewardTitle;
    TextView firstRewardProgress;
    ImageView firstRewardGetIcon;
    View eightRewardView;
    View eightRewardContent;
    ImageView eightRewardIcon;
    TextView eightRewardTitle;
    TextView eightRewardProgress;
    ImageView eightRewardGetIcon;
    TextView leftTipView;

    TextView matchButton; //匹配按钮

    // 获得所有成员的集合
    View membersLayout;
    GroupMembersView membersView;

    TextView adTipView;

    /**
     * Loading dialog shown while a reward claim is in flight; both claim callbacks dismiss it.
     */
    LoadingDialog progressHelper = new LoadingDialog();
    /**
     * Last race data seen; null until ClanRaceManager supplies it. While null, refresh hides both
     * reward tiles and the tip, and claimReward ignores clicks.
     */
    ClanRaceInfo clanRaceInfo;

    public GroupView(Context context) {
        super(context);
        initView();
    }

    public GroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflating into this view makes the layout's children this view's children, so the
        // findViewById calls below resolve against it.
        LayoutInflater.from(getContext()).inflate(R.layout.online_match_group_layout, this);

        adTipView = (TextView) findViewById(R.id.clan_ad_tip);
        headerView = findViewById(R.id.clan_group_header);
        clanIconView = (ClanIconView) findViewById(R.id.group_head);
        groupNameView = (TextView) findViewById(R.id.group_name_tv);
        groupCupsView = (TextView) findViewById(R.id.group_cups_tv);
        clanHistoryView = findViewById(R.id.clan_history_tv);
        headerDivider = findViewById(R.id.clan_header_divider);
        rewardLayout = findViewById(R.id.clan_reward_layout);
        firstRewardView = findViewById(R.id.clan_first_reward);
        firstRewardContent = findViewById(R.id.reward_first_content_layout);
        firstRewardIcon= (ImageView) findViewById(R.id.reward_first_iv);
        firstRewardTitle = (TextView) findViewById(R.id.reward_first_tv);
        firstRewardProgress = (TextView) findViewById(R.id.reward_first_progress_tv);
        firstRewardGetIcon = (ImageView) findViewById(R.id.reward_first_get_iv);
        eightRewardView = findViewById(R.id.clan_eight_reward);
        eightRewardContent = findViewById(R.id.reward_eight_content_layout);
        eightRewardIcon= (ImageView) findViewById(R.id.reward_eight_iv);
        eightRewardTitle = (TextView) findViewById(R.id.reward_eight_tv);
        eightRewardProgress = (TextView) findViewById(R.id.reward_eight_progress_tv);
        eightRewardGetIcon = (ImageView) findViewById(R.id.reward_eight_get_iv);
        leftTipView = (TextView) findViewById(R.id.clan_left_tv);

        // 按钮
        matchButton = (TextView) findViewById(R.id.group_match_tv);

        // 获得所有成员的集合
        membersLayout = findViewById(R.id.members_layout);
        membersView = (GroupMembersView) findViewById(R.id.group_members_view);

        matchButton.setOnClickListener(clickListener);
        clanHistoryView.setOnClickListener(clickListener);
        firstRewardView.setOnClickListener(clickListener);
        eightRewardView.setOnClickListener(clickListener);
        // 设置移除成员监听
        membersView.setMemberClickListener(new GroupMemberView.OnMemberDeleteListener() {
            @Override
            public void onDeleteClick(View v, final UserInfo userInfo) {
                TeamCommandSender.getInstance().sendCommand(MatchState.Team.clanId, userInfo.uid, new WriteCallback() {
                    @Override
                    public void onWriteFailed() {
                        ToastUtil.show("请求失败");
                    }

                    @Override
                    public void onWriteSuccess() {
                        MatchState.Team.removedUid = userInfo.uid;
                    }
                });
            }
        });

        // refresh touches nearly every field, so it must run only after all views are looked up
        // and listeners attached.
        refresh();
        // Starts a clan config load with no callback; nothing here waits for its result.
        ClanConfigManager.getInstance().load(false, null);
    }

    /**
     * Tile indices 0 and 1 match the get(0) and get(1) used by refresh to bind the first and eight
     * reward tiles.
     */
    ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            switch (v.getId()) {
                case R.id.group_match_tv:
                    startMatch();
                    break;
                case R.id.clan_history_tv:
                    DialogUtil.showDialog(getContext(), new ClanHistoryView(getContext()), 1);
                    break;
                case R.id.clan_first_reward:
                    claimReward(0);
                    break;
                case R.id.clan_eight_reward:
                    claimReward(1);
                    break;
            }
        }
    };

    /**
     * Claims the reward at index from the cached race info. It returns early when there is no race
     * info, no reward at that index, or the state is 1 (unfinished) or 3 (claimed), so state 2
     * (waiting to be claimed) and any other value go on to the request.
     */
    private void claimReward(final int index) {
        if (clanRaceInfo == null) {
            return;
        }
        final ClanReward reward = clanRaceInfo.get(index);
        if (reward == null || reward.state == 1 || reward.state == 3) {
            return;
        }
        progressHelper.show(getContext(), null, false);
        BaseHandler.Callback<JsonObject> listener = new BaseHandler.Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data, String tag) {
                progressHelper.dismiss();
                // The reward is credited locally by type: 1 adds coins, 2 adds apples, and any
                // other type credits nothing here.
                switch (reward.type) {
                    case 1:
                        UserManager.addCoin(reward.value);
                        break;
                    case 2:
                        UserManager.addApple(reward.value);
                        break;
                }
                ClanRewardView dialog = new ClanRewardView(getContext(), reward);
                DialogUtil.showDialog(getContext(), dialog, 1, null, null, true, false, R.style.dialog_full_70_tran);
                // Flips the tile from 2 to 3 locally so the refresh below already shows it as
                // claimed. It re-reads clanRaceInfo because raceInfoCallback may have replaced the
                // object since the click.
                if (clanRaceInfo != null) {
                    ClanReward reward = clanRaceInfo.get(index);
                    if (reward != null && reward.state == 2) {
                        reward.state = 3;
                    }
                }
                // Posts the change, repaints at once, then asks for fresh race info;
                // raceInfoCallback stores that data and calls refresh again.
                EventBus.getDefault().post(new ClanDataChangedEvent());
                refresh();
                ClanRaceManager.getInstance().refreshRaceInfo(raceInfoCallback);
            }

            @Override
            public void onFail(String failMsg) {
                progressHelper.dismiss();
                // Even on failure the race info is refetched, so the tiles end up matching the
                // server's state.
                ClanRaceManager.getInstance().refreshRaceInfo(raceInfoCallback);
            }
        };
        // The server request is keyed by the reward's task_id, not by the tile index.
        ClanApi.receiveTaskReward(reward.task_id, listener);
    }

    /**
     * Repaints the panel for the current mode and then reschedules the match button. In clan-race
     * mode, whatever getRaceInfo returns is used at once, and raceInfoCallback is passed so that
     * newer data can later be stored and painted through another refresh.
     */
    public void refresh() {
        if (MatchState.Mode.isClanRace()) {
            clanRaceInfo = ClanRaceManager.getInstance().getRaceInfo(false, raceInfoCallback);
            headerView.setVisibility(VISIBLE);
            headerDivider.setVisibility(VISIBLE);
            rewardLayout.setVisibility(VISIBLE);
            leftTipView.setVisibility(VISIBLE);
            adTipView.setVisibility(GONE);

            // The header is shown in this mode, so the member list gets only 3dp of top padding;
            // with the header hidden below it gets 17dp.
            membersLayout.setPadding(0, ScreenUtil.dip2px(3.0F), 0, 0);
            membersView.refreshMembers();
            membersView.updatePadding();

            requestClanInfo();
            bindRewardView(firstRewardView, firstRewardContent, firstRewardIcon, firstRewardTitle, firstRewardProgress, firstRewardGetIcon, clanRaceInfo != null ? clanRaceInfo.get(0) : null);
            bindRewardView(eightRewardView, eightRewardContent, eightRewardIcon, eightRewardTitle, eightRewardProgress, eightRewardGetIcon, clanRaceInfo != null ? clanRaceInfo.get(1) : null);
            // For example, remain_chance 2 gives the tip "本周剩余2次"; without race data the tip stays
            // hidden.
            if (clanRaceInfo == null) {
                leftTipView.setVisibility(GONE);
            } else {
                leftTipView.setVisibility(VISIBLE);
                leftTipView.setText("本周剩余" + clanRaceInfo.remain_chance + "次");
            }
        } else {
            headerView.setVisibility(GONE);
            headerDivider.setVisibility(GONE);
            rewardLayout.setVisibility(GONE);
            leftTipView.setVisibility(GONE);
            // Only team-race mode shows the cup tip, and its icon is recomputed on each refresh.
            if (MatchState.Mode.isTeamRace()) {
                adTipView.setVisibility(VISIBLE);
                updateTeamCupIcon();
            } else {
                adTipView.setVisibility(GONE);
            }

            membersLayout.setPadding(0, ScreenUtil.dip2px(17.0F), 0, 0);
            membersView.refreshMembers();
            membersView.updatePadding();
        }
        // 刷新按钮
        scheduleMatchButton();
    }

    /**
     * Picks the cup tip icon: colored if any team member other than the current user can still get
     * a cup, gray otherwise. A null or empty member list gives gray. LeftPanelView also calls this
     * when a cup-tip event arrives.
     */
    public void updateTeamCupIcon() {
        boolean isHaveAd = false;
        ArrayList<String> membersUid = MatchState.Team.getMemberUids();
        if (membersUid != null && membersUid.size() > 0) {
            for (String uid : membersUid) {
                if (StringUtil.isEqual(uid, UserManager.getUid())) {
                    continue;
                }
                if (ClanCupManager.getInstance().canGetCup(uid)) {
                    isHaveAd = true;
                    break;
                }
            }
        }
        if (isHaveAd) {
            adTipView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.text_team_cup, 0, 0, 0);
        } else {
            adTipView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_team_cup_gray, 0, 0, 0);
        }
    }

    /**
     * Runs only in clan-race mode. Failures are ignored, so the header keeps its previous name,
     * icon and cups.
     */
    private void requestClanInfo() {
        if (MatchState.Mode.isClanRace()) {
            ClanManager.getInstance().getClanInfo(new ClanManager.ClanInfoCallback() {
                @Override
                public void onSuccess(ClanInfo info) {
                    updateClanInfo(info);
                }

                @Override
                public void onFail(String failMsg) {

                }
            });
        }
    }

    /**
     * The mode is checked again because this runs after an async request and the mode may have
     * changed. Info whose id differs from the user's clan id is ignored.
     */
    private void updateClanInfo(ClanInfo info) {
        if (!MatchState.Mode.isClanRace()) {
            return;
        }
        if(info != null && StringUtil.isEqual(UserManager.getClanId(), info.id)) {
            clanIconView.setAvatar(info);
            groupNameView.setText(info.name);
            groupCupsView.setText(String.valueOf(info.seasonCup));
        }
    }

    /**
     * Posted with postDelayed so that scheduleMatchButton reruns itself at the next race boundary.
     */
    final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            scheduleMatchButton();
        }
    };

    /**
     * 定时刷新按钮
     */
    private void scheduleMatchButton() {
        // Clearing any pending run first keeps at most one timer queued. Outside a team, the
        // button is invisible and no timer is set. In a team outside clan-race mode, it is enabled
        // with no timer. In clan-race mode it is enabled only during race time while the team can
        // match, and it rechecks at race end or race start. For example, 60000 ms before the start
        // it is disabled and rechecks after 60 s.
        removeCallbacks(refreshRunnable);
        if (!isInGroup()) { // 没有加入车队，仅仅显示普通匹配
            matchButton.setEnabled(true);
            matchButton.setVisibility(INVISIBLE);
        } else { // 已经加入车队，显示车队匹配
            matchButton.setVisibility(VISIBLE);
            if (!MatchState.Mode.isClanRace()) { // 没有开放军团赛
                matchButton.setEnabled(true);
            } else {
                final boolean isMatching = isClanMatching();
                boolean isEnable = isMatching && canMatch();
                matchButton.setEnabled(isEnable);

                long time = isMatching ? ClanRaceManager.getRaceEndDelay() : ClanRaceManager.getRaceStartDelay();
                if (time <= 0) {
                    // A delay of zero or less means the boundary has just passed. The state is
                    // logged and rechecked after 1 s, so the timer does not spin.
                    Log.e("matchdebug","概率很小的临界情况 time = " + System.currentTimeMillis() + " isclan = " + isMatching);
                    postDelayed(refreshRunnable, 1000);
                } else { // time > 0
                    postDelayed(refreshRunnable, time);
                }
            }
        }
    }

    /**
     * 判断是否加入了车队
     */
    private boolean isInGroup() {
        // Membership is judged only by whether the current user's uid is in MatchState.Team.
        if (MatchState.Team.isMember(UserManager.getUid())) {
            return true;
        }
        return false;
    }

    /**
     * 是否能匹配
     */
    private boolean canMatch() {
        if (MatchState.Team.canMatch()) {
            return true;
        }
        return false;
    }

    /**
     * 军团是否正在匹配
     */
    private boolean isClanMatching() {
        if (ClanRaceManager.isRaceTime()) {
            return true;
        }
        return false;
    }

    /**
     * 根据mode, 开始匹配
     */
    private void startMatch() {
        // A successful write needs no action here; only a failed write is reported, as a toast.
        WriteCallback callback = new WriteCallback() {
            @Override
            public void onWriteSuccess() {
            }

            @Override
            public void onWriteFailed() {
                ToastUtil.show("网络未连接");
            }
        };
        // 开始匹配
        TeamCommandSender.getInstance().sendCommand(MatchState.Team.clanId, MatchState.Mode.matchMode, callback);
    }

    /**
     * Shared by refresh and the claim paths. On success it stores the data, notifies listeners and
     * repaints. On failure it warns only when there is still no data and clan-race mode is active,
     * so stale data stays on screen silently.
     */
    BaseHandler.Callback<ClanRaceInfo> raceInfoCallback = new BaseHandler.Callback<ClanRaceInfo>() {
        @Override
        public void onSuccess(ClanRaceInfo raceConfig, String tag) {
            clanRaceInfo = raceConfig;
            EventBus.getDefault().post(new ClanDataChangedEvent());

            refresh();
        }

        @Override
        public void onFail(String failMsg) {
            if (clanRaceInfo == null && MatchState.Mode.isClanRace()) {
                ToastUtil.show("获取战队奖励失败，请退出重试");
            }
        }
    };

    /**
     * 设置军团奖励UI
     */
    private void bindRewardView(View rootView, View contentLayout, ImageView iconView, TextView titleTv, TextView progressTv, ImageView getIv, ClanReward reward) {
        // Binds one reward tile and hides it when the reward is null. State 1 uses a gray
        // background with centered content; state 2 uses a red gradient with centered content;
        // state 3 uses gray, shows the claimed icon and aligns the content left. Any other state
        // keeps the previous background and rules. addRule with 0 clears a rule, so switching
        // states never leaves both centering and left alignment set.
        if (reward == null) {
            rootView.setVisibility(GONE);
        } else {
            rootView.setVisibility(VISIBLE);

            // 文字左对齐
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            switch (reward.state) {
                case 1: // 未完成
                    rootView.setBackgroundResource(R.drawable.shape_f3f3f7_corners13);
                    getIv.setVisibility(GONE);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                    break;
                case 2: // 待领取
                    rootView.setBackgroundResource(R.drawable.shape_gradient_red);
                    getIv.setVisibility(GONE);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                    break;
                case 3: // 已领取
                    rootView.setBackgroundResource(R.drawable.shape_f3f3f7_corners13);
                    getIv.setVisibility(VISIBLE);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
                    break;
            }
            // Setting the params back makes the layout apply the changed rules.
            contentLayout.setLayoutParams(layoutParams);

            // The progress text is desc followed by progress. The title is "×" plus value, for
            // example value 50 gives "×50".
            progressTv.setText(reward.desc + reward.progress);
            titleTv.setText("×" + reward.value);
            switch (reward.type) {
                case 1:
                    iconView.setVisibility(VISIBLE);
                    ImageLoader.load(R.drawable.skin_coin_icon, iconView);
                    break;
                case 2:
                    iconView.setVisibility(VISIBLE);
                    ImageLoader.load(R.drawable.skin_apple_icon, iconView);
                    break;
                default:
                    // INVISIBLE rather than GONE keeps the icon's space, so the title does not
                    // shift for unknown types.
                    iconView.setVisibility(INVISIBLE);
                    break;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The timer is removed on detach, so it must be restarted here when the view returns.
        scheduleMatchButton();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the pending recheck so nothing keeps running for a detached view.
        removeCallbacks(refreshRunnable);
    }
}
