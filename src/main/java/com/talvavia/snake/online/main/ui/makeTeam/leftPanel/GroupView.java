/*
 * Shows the team-up panel. In clan mode it shows the clan header, two claimable clan reward
 * buttons and the remaining weekly chances. Outside clan mode it hides those parts and, in team
 * mode, may show a clan bonus tip. refresh() is the central entry point: it reads race info from
 * ClanRaceManager, rebinds the rewards and the member list, and finally calls
 * scheduleMatchRefresh(), which sets the match button and reposts refreshRunnable until the view
 * is detached. Reward claims, member clicks and match starts send requests, and successful claims
 * update local balances and then refresh again.
 */
package com.talvavia.snake.online.main.ui.makeTeam.leftPanel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvavia.snake.R;
import com.talvavia.snake.helper.dialog.DialogHelper;
import com.talvavia.snake.helper.dialog.ConfirmCallback;
import com.talvavia.snake.helper.image.ImageLoader;
import com.talvavia.snake.helper.pref.PrefUtil;
import com.talvavia.snake.helper.sound.SoundHelper;
import com.talvavia.snake.helper.text.StringUtil;
import com.talvavia.snake.module.game.util.ScreenUtil;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.lib.widget.ClanIconView;
import com.talvavia.snake.helper.ui.SingleClickListener;
import com.talvavia.snake.lib.widget.loading.ProgressDialogHelper;
import com.talvavia.snake.model.entity.ClanInfo;
import com.talvavia.snake.model.entity.ClanRaceInfo;
import com.talvavia.snake.model.entity.ClanReward;
import com.talvavia.snake.model.event.clan.ClanRaceInfoUpdateEvent;
import com.talvavia.snake.model.manager.bonus.ClanBonusConfig;
import com.talvavia.snake.model.manager.clan.ClanManager;
import com.talvavia.snake.model.manager.clan.ClanMemberManager;
import com.talvavia.snake.model.manager.clan.ClanRaceManager;
import com.talvavia.snake.model.manager.skin.TeamSkinManager;
import com.talvavia.snake.module.home.main.config.HomeConfig;
import com.talvavia.snake.module.net.api.ClanApi;
import com.talvavia.snake.module.net.callback.RequestCallback;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.online.main.request.TeamRequestManager;
import com.talvavia.snake.online.main.team.TeamInfo;
import com.talvavia.snake.online.main.team.TeamMode;
import com.talvavia.snake.online.main.ui.dialog.ClanRewardDialog;
import com.talvavia.snake.online.main.ui.dialog.clan.ClanHistoryDialog;
import com.talvavia.snake.online.main.ui.makeTeam.TeamSkinHelper;
import com.talvavia.snake.online.main.ui.makeTeam.widgets.GroupMemberView;
import com.talvavia.snake.online.main.ui.makeTeam.widgets.GroupMembersView;
import com.talvavia.snake.online.net.tcp.base.WriteCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Date;

public class GroupView extends RelativeLayout {
    /**
     * Static, so it applies to every instance. When true, the clan-mode match button is enabled
     * only during race time and when TeamInfo.canStartMatch() holds. When false, the button is
     * always enabled.
     */
    public static boolean forceMatchEnabled = true;
    //战队信息
    ClanIconView groupHead;
    TextView groupName;
    TextView groupCups;
    View clanHistoryTv;
    View clanHeaderDivider;
    //战队奖励
    View clanRewardLayout;
    //第一个奖励
    View clanFirstReward;
    View rewardFirstContentLayout;
    ImageView rewardFirstIcon;
    TextView rewardFirstTv;
    TextView rewardFirstProgressTv;
    ImageView rewardFirstGetIcon;
    //第二个奖励
    View clanEightReward;
    View rewardEightContentLayout;
    ImageView rewardEightIcon;
    TextView rewardEightTv;
    TextView rewardEightProgressTv;
    ImageView rewardEightGetIcon;
    //剩余场次
    TextView clanLeftTv;
    //族群匹配
    TextView groupMatchTv;
    //成员列表
    View membersLayout;
    GroupMembersView groupMembersView;
    //组队标识与提示
    private LinearLayout groupSkinPromptLayout;
    private FrameLayout groupSkinLayout;
    private ImageView groupSkinFlagIcon;
    private TextView groupSkinBubbleTv;
    //战队模式下的标题栏
    View clanGroupHeader;
    //战队组队加成提示
    TextView clanAdTip;
    ImageView clanAdTipImg;
    View clanAdTipLayout;
    //加载框
    ProgressDialogHelper loadingDialog = new ProgressDialogHelper();
    //点击事件
    SingleClickListener clickListener = new SingleClickListener() {
        @Override
        public void onViewClick(View v) {
            switch (v.getId()) {
                case R.id.clan_history_tv:
                    //战队历史
                    ClanHistoryDialog clanHistoryDialog = new ClanHistoryDialog(GroupView.this.getContext());
                    DialogHelper.showDialog(GroupView.this.getContext(), clanHistoryDialog, 1);
                    break;
                case R.id.clan_first_reward:
                    //领取第一个奖励
                    claimReward(0);
                    break;
                case R.id.clan_eight_reward:
                    //领取第二个奖励
                    claimReward(1);
                    break;
                case R.id.group_match_tv:
                    //开始匹配
                    startMatch();
                    break;
                case R.id.group_skin_layout:
                    //组队皮肤面板
                    TeamSkinHelper.showTeamSkinDialog(GroupView.this.getContext(), new ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            // After the skin dialog is confirmed, the chosen team skin may have
                            // changed, so the flag icon and the bubble are evaluated again.
                            updateSkinPrompt();
                        }
                    });
                    break;
            }
        }
    };
    /**
     * Null until race info is available. While it is null, claimReward does nothing and refresh()
     * hides both reward buttons and the remaining-chances text.
     */
    ClanRaceInfo clanRaceInfo;
    /**
     * Shared by refresh() and claimReward. A successful result replaces clanRaceInfo, notifies
     * other listeners and redraws this view. A failure shows a toast only when no race info is
     * cached and the panel is in clan mode, so a failed background update over existing data stays
     * silent.
     */
    RequestCallback.Listener<ClanRaceInfo> rewardCallback = new RequestCallback.Listener<ClanRaceInfo>() {
        @Override
        public void onSuccess(ClanRaceInfo rewardInfo, String message) {
            clanRaceInfo = rewardInfo;   //刷新族军信息
            EventBus.getDefault().post(new ClanRaceInfoUpdateEvent());   //通知族的信息更新
            refresh();
        }

        @Override
        public void onFail(String message) {
            if (clanRaceInfo == null && TeamMode.isClanMode()) {
                ToastUtil.show("获取战队奖励失败，请退出重试");
            }
        }
    };

    public GroupView(Context context) {
        super(context);
        initViews();
    }

    public GroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
    //绑定同时初始化内容
    private void initViews() {
        // Inflating with this view as the root attaches the children here, which the findViewById
        // calls below rely on.
        LayoutInflater.from(getContext()).inflate(R.layout.online_match_group_layout, this);
        //战队提示
        clanAdTip = (TextView) findViewById(R.id.clan_ad_tip);
        clanAdTipImg = (ImageView) findViewById(R.id.clan_ad_tip_img);
        clanAdTipLayout = findViewById(R.id.clan_ad_tip_layout);
        //头部
        clanGroupHeader = findViewById(R.id.clan_group_header);
        //族群
        groupHead = (ClanIconView) findViewById(R.id.group_head);
        groupName = (TextView) findViewById(R.id.group_name_tv);
        groupCups = (TextView) findViewById(R.id.group_cups_tv);
        clanHistoryTv = findViewById(R.id.clan_history_tv);
        clanHeaderDivider = findViewById(R.id.clan_header_divider);
        //第一个奖励
        clanRewardLayout = findViewById(R.id.clan_reward_layout);
        clanFirstReward = findViewById(R.id.clan_first_reward);
        rewardFirstContentLayout = findViewById(R.id.reward_first_content_layout);
        rewardFirstIcon = (ImageView) findViewById(R.id.reward_first_iv);
        rewardFirstTv = (TextView) findViewById(R.id.reward_first_tv);
        rewardFirstProgressTv = (TextView) findViewById(R.id.reward_first_progress_tv);
        rewardFirstGetIcon = (ImageView) findViewById(R.id.reward_first_get_iv);
        //第二个奖励
        clanEightReward = findViewById(R.id.clan_eight_reward);
        rewardEightContentLayout = findViewById(R.id.reward_eight_content_layout);
        rewardEightIcon = (ImageView) findViewById(R.id.reward_eight_iv);
        rewardEightTv = (TextView) findViewById(R.id.reward_eight_tv);
        rewardEightProgressTv = (TextView) findViewById(R.id.reward_eight_progress_tv);
        rewardEightGetIcon = (ImageView) findViewById(R.id.reward_eight_get_iv);
        //剩余场次
        clanLeftTv = (TextView) findViewById(R.id.clan_left_tv);
        //族群匹配
        groupMatchTv = (TextView) findViewById(R.id.group_match_tv);
        //成员列表
        membersLayout = findViewById(R.id.members_layout);
        groupMembersView = (GroupMembersView) findViewById(R.id.group_members_view);
        //组队标识与提示
        groupSkinPromptLayout = (LinearLayout) findViewById(R.id.group_skin_team_skin_prompt_layout);
        groupSkinLayout = (FrameLayout) findViewById(R.id.group_skin_layout);
        groupSkinFlagIcon = (ImageView) findViewById(R.id.group_skin_flag_iv);
        groupSkinBubbleTv = (TextView) findViewById(R.id.group_skin_bubble_tv);
        //各个按钮的clickListener
        groupMatchTv.setOnClickListener(clickListener);
        clanHistoryTv.setOnClickListener(clickListener);
        clanFirstReward.setOnClickListener(clickListener);
        clanEightReward.setOnClickListener(clickListener);
        groupSkinLayout.setOnClickListener(clickListener);
        //点击成员
        groupMembersView.setMemberClickListener(new GroupMemberView.OnMemberClickListener() {
            @Override
            public void onMemberClick(View v, final String memberId) {
                TeamRequestManager.getInstance().send(TeamInfo.teamId, memberId, new WriteCallback() {
                    @Override
                    public void onWriteSuccess() {
                        TeamInfo.clickedMemberUid = memberId;
                    }

                    @Override
                    public void onWriteFailed() {
                        ToastUtil.show("请求失败");
                    }
                });
            }
        });
        //开始刷新，先请求族军信息，然后更新界面
        refresh();
        com.talvavia.snake.model.manager.clan.MyClanManager.getInstance().requestMyClan(false, null);  //请求玩家族群
    }

    /**
     * The prompt shows only when the team skin feature is open and the panel is in team mode. With
     * no team skin selected (-1), it shows the unused flag and possibly a reminder bubble;
     * otherwise it shows the using flag with no bubble.
     */
    private void updateSkinPrompt() {
        if (!HomeConfig.getInstance().isTeamSkinOpen()) {
            groupSkinPromptLayout.setVisibility(GONE);
        } else {
            if (TeamMode.isTeamMode()) {
                groupSkinPromptLayout.setVisibility(VISIBLE);
                if (TeamSkinManager.getInstance().getTeamSkinId() == -1) {
                    groupSkinFlagIcon.setImageResource(R.drawable.team_match_skin_unuse_ic);
                    //隐藏tip的算法
                    PrefUtil prefs = PrefUtil.getInstance();
                    // The default -1 means the bubble has never been shown. Each showing stores
                    // the current time, so the bubble appears at most once per 86,400,000 ms.
                    // Example: shown at time T, hidden when reopened at T+23h, and shown again
                    // with the stamp reset at T+24h or later.
                    long longpreference_lastPromptTime = prefs.getLong("team_skin_last_prompt_bubble", -1);
                    long now = new Date().getTime();
                    //记录第一次的显现时间
                    if (longpreference_lastPromptTime == -1) {
                        groupSkinBubbleTv.setVisibility(VISIBLE);
                        prefs.setLong("team_skin_last_prompt_bubble", now);
                        //距上次显示超过24小时则再次显示
                    } else if (now - longpreference_lastPromptTime >= 60 * 60 * 24 * 1000) {
                        groupSkinBubbleTv.setVisibility(VISIBLE);
                        prefs.setLong("team_skin_last_prompt_bubble", now);
                    } else {
                        groupSkinBubbleTv.setVisibility(GONE);
                    }
                } else {
                    groupSkinFlagIcon.setImageResource(R.drawable.team_match_skin_using_ic);
                    groupSkinBubbleTv.setVisibility(GONE);
                }
            } else {
                groupSkinPromptLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * The index selects a reward in clanRaceInfo. States 1 and 3 return early, so only rewards in
     * any other state (for example 2, ready to claim) reach the network request.
     */
    private void claimReward(int idx) {
        if (clanRaceInfo != null) {
            final ClanReward clanReward = clanRaceInfo.get(idx);
            if (clanReward == null) {
                return;
            }
            //未达成或已领取
            if (clanReward.state == 1 || clanReward.state == 3) {
                return;
            }
            // The loading dialog covers the claim request until either callback dismisses it.
            loadingDialog.show(getContext(), null, false);
            //领取完奖励后要刷新整个GroupView
            RequestCallback.Listener<JsonObject> callback = new RequestCallback.Listener<JsonObject>() {
                @Override
                public void onSuccess(JsonObject result, String message) {
                    loadingDialog.dismiss();
                    SoundHelper.getInstance().playSound(49);
                    //更新本地奖励数值
                    switch (clanReward.type) {
                        case 1:
                            UserManager.addCoin(clanReward.value);
                            break;
                        case 2:
                            UserManager.addApple(clanReward.value);
                            break;
                        case 10:
                            UserManager.addHappyCoin(clanReward.value);
                            break;
                    }
                    //弹出领取成功的dialog
                    ClanRewardDialog rewardDialog = new ClanRewardDialog(getContext(), clanReward);
                    DialogHelper.showDialog(getContext(), rewardDialog, 1, null, null, true, false, R.style.dialog_full_70_tran);
                    //本地将奖励状态更新为已领取
                    if (clanRaceInfo != null) {
                        ClanReward reward = clanRaceInfo.get(idx);
                        if (reward != null && reward.state == 2) {
                            reward.state = 3;
                        }
                    }
                    //发出通知，并更新本界面
                    EventBus.getDefault().post(new ClanRaceInfoUpdateEvent());
                    refresh();
                    //再请求一次族军数据
                    ClanRaceManager.getInstance().requestClanRaceInfo(rewardCallback);
                }

                @Override
                public void onFail(String message) {
                    loadingDialog.dismiss();
                    //再请求一次族军数据
                    ClanRaceManager.getInstance().requestClanRaceInfo(rewardCallback);
                }
            };

            // The claim request is identified only by the reward's task_id.
            ClanApi.getTaskReward(clanReward.task_id, callback);
        }
    }

    /**
     * 刷新整个GroupView
     */
    public void refresh() {
        // 战队模式
        if (TeamMode.isClanMode()) {
            //读取族军信息并请求更新
            clanRaceInfo = ClanRaceManager.getInstance().getClanRaceInfo(false, rewardCallback);
            //族群标题
            clanGroupHeader.setVisibility(View.VISIBLE);
            clanHeaderDivider.setVisibility(View.VISIBLE);
            //族群奖励
            clanRewardLayout.setVisibility(View.VISIBLE);
            clanLeftTv.setVisibility(View.VISIBLE);
            clanAdTipLayout.setVisibility(View.GONE);
            // Clan mode uses 3dp of top padding above the member list and other modes use 17dp.
            // updateLayout and refreshMembers are called after the padding change in both
            // branches.
            membersLayout.setPadding(0, ScreenUtil.dpToPx(3), 0, 0);
            groupMembersView.updateLayout();
            groupMembersView.refreshMembers();
            //族信息
            loadClanInfo();

            //族奖励view
            bindRewardView(clanFirstReward, rewardFirstContentLayout, rewardFirstIcon, rewardFirstTv, rewardFirstProgressTv, rewardFirstGetIcon, clanRaceInfo != null ? clanRaceInfo.get(0) : null);
            bindRewardView(clanEightReward, rewardEightContentLayout, rewardEightIcon, rewardEightTv, rewardEightProgressTv, rewardEightGetIcon, clanRaceInfo != null ? clanRaceInfo.get(1) : null);
            //剩余挑战次数
            if (clanRaceInfo == null) {
                clanLeftTv.setVisibility(View.GONE);
            } else {
                clanLeftTv.setVisibility(VISIBLE);
                clanLeftTv.setText("本周剩余" + clanRaceInfo.remain_chance + "次");
            }
        } else {
            clanGroupHeader.setVisibility(GONE);
            clanHeaderDivider.setVisibility(GONE);
            clanRewardLayout.setVisibility(GONE);
            clanLeftTv.setVisibility(GONE);
            //组队模式且已加入战队时显示战队提示
            boolean canShowClanAdTip = TeamMode.isTeamMode() && !TextUtils.isEmpty(UserManager.getClanId());
            if (canShowClanAdTip) {
                clanAdTipLayout.setVisibility(VISIBLE);
                updateClanAdTip();
            } else {
                clanAdTipLayout.setVisibility(GONE);
            }
            //重新设置成员边距，更新布局
            membersLayout.setPadding(0, ScreenUtil.dpToPx(17), 0, 0);
            groupMembersView.updateLayout();
            groupMembersView.refreshMembers();
        }
        //匹配按钮
        scheduleMatchRefresh();
    }

    /**
     * Counts the other team members who belong to the clan, skipping the current user, then adds
     * one for the user. Example: members [me, A, B] where only A is in the clan gives readyCount 1
     * and asks for the bonus for 2. A non-empty description gives red text "2名战队成员组队，活跃点…"; an
     * empty one falls back to the gray generic hint. LeftPanelView also calls this method.
     */
    public void updateClanAdTip() {

        int readyCount = 0;

        ArrayList<String> invites = TeamInfo.getMemberUids();
        // A null or empty member list leaves readyCount at 0, so the bonus for one player is
        // requested.
        if (invites != null && invites.size() > 0) {
            for (String user_id : invites) {
                if (StringUtil.isEqual(user_id, UserManager.getUid())) {
                    continue;
                }
                if (ClanMemberManager.getInstance().isClanMember(user_id)) {
                    readyCount++;
                }
            }
        }
        String bonusPointDesc = ClanBonusConfig.getActiveBonusDesc(readyCount + 1);
        if (TextUtils.isEmpty(bonusPointDesc)) {
            clanAdTip.setText("与战队成员组队，可获活跃点加成");
            clanAdTip.setTextColor(getResources().getColor(R.color.invite_expire));
            clanAdTipImg.setImageResource(R.drawable.clan_cup_icon_small_gray);
        } else {
            clanAdTip.setText(String.format("%d名战队成员组队，活跃点%s", readyCount + 1, bonusPointDesc));
            clanAdTip.setTextColor(getResources().getColor(R.color.red));
            clanAdTipImg.setImageResource(R.drawable.clan_cup_icon_small);
        }
    }

    //获取战队信息并显示
    private void loadClanInfo() {
        // Runs only in clan mode. Failures are ignored and the header keeps its previous contents.
        if (TeamMode.isClanMode()) {
            ClanManager.getInstance().getClanInfo(new ClanManager.ClanInfoCallback() {
                @Override
                public void onSuccess(ClanInfo clanInfo) {
                    showClanInfo(clanInfo);
                }

                @Override
                public void onFail(String name) {
                }
            });
        }
    }
    //显示战队信息
    private void showClanInfo(ClanInfo clanInfo) {
        // The callback can arrive after the mode or the user's clan has changed, so a result is
        // shown only if the panel is still in clan mode and the clan id matches the user's.
        if (TeamMode.isClanMode() && clanInfo != null && StringUtil.isEqual(UserManager.getClanId(), clanInfo.id)) {
            groupHead.setAvatar(clanInfo);
            groupName.setText(clanInfo.name);
            groupCups.setText(StringUtil.formatNumber((long) clanInfo.seasonCup));
        }
    }

    /**
     * Removing the runnable first keeps at most one refresh pending. Only the team leader sees the
     * button.
     */
    private void scheduleMatchRefresh() {
        removeCallbacks(refreshRunnable);
        boolean shouldShowMatch = shouldShowMatch();
        if (shouldShowMatch) {
            //当可以显示按钮时
            groupMatchTv.setVisibility(VISIBLE);
            //非战队模式时按钮始终可用
            if (TeamMode.isClanMode()) {
                boolean isClanTeam = isClanTeam();
                //开关打开时需满足条件才可点击
                groupMatchTv.setEnabled(!forceMatchEnabled || (isClanTeam && canMatchNow()));
                //下次刷新按钮状态的时间
                long time = isClanTeam ? ClanRaceManager.getEndDelay() : ClanRaceManager.getStartDelay();
                // A delay of zero or less means a boundary is being crossed right now, so the
                // check is retried after 1000 ms instead of posting immediately.
                if (time <= 0) {
                    Log.e("GroupView", "概率很小的临界情况 time = " + System.currentTimeMillis() + " isclan = " + isClanTeam);
                    postDelayed(refreshRunnable, 1000);
                } else {
                    //到时再刷新按钮
                    postDelayed(refreshRunnable, time);
                }
            } else {
                groupMatchTv.setEnabled(true);
            }
        } else {
            // Non-leaders get INVISIBLE, which keeps the button's layout space. The button is also
            // re-enabled so it is not left disabled if the user becomes leader.
            groupMatchTv.setEnabled(true);
            groupMatchTv.setVisibility(INVISIBLE);
        }
    }

    /**
     * Reschedules itself through scheduleMatchRefresh. It keeps posting only for a leader in clan
     * mode and stops on detach.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            scheduleMatchRefresh();
        }
    };

    //绑定奖励按钮的显示
    private void bindRewardView(View btn, View contentLayout, ImageView icon, TextView valTv, TextView descTv, ImageView getIv, ClanReward reward) {
        if (reward == null) {
            btn.setVisibility(GONE);
        } else {
            btn.setVisibility(View.VISIBLE);

            // The cast needs contentLayout to be a direct child of a RelativeLayout. Passing 0 to
            // addRule clears a rule, which is how the two alignments replace each other.
            LayoutParams layoutParams = (LayoutParams) contentLayout.getLayoutParams();
            switch (reward.state) {
                case 1://未达成

                    btn.setEnabled(false);
                    btn.setBackgroundResource(R.drawable.shape_f3f3f7_corners13);
                    getIv.setVisibility(GONE);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);

                    break;
                case 2:// 待领取

                    btn.setEnabled(true);
                    btn.setBackgroundResource(R.drawable.shape_gradient_red);
                    getIv.setVisibility(GONE);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);

                    break;
                case 3://已领取

                    btn.setEnabled(false);
                    btn.setBackgroundResource(R.drawable.shape_f3f3f7_corners13);
                    getIv.setVisibility(View.VISIBLE);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
                    break;
            }
            // The rules are set again so the changed alignment takes effect.
            contentLayout.setLayoutParams(layoutParams);
            descTv.setText(reward.desc + reward.progress);
            valTv.setText("×" + reward.value);
            // Types 1, 2 and 10 load their currency icon. Other types make the icon INVISIBLE,
            // which keeps its space so the text does not shift.
            switch (reward.type) {
                case 1://金币
                    icon.setVisibility(View.VISIBLE);
                    ImageLoader.load(R.drawable.skin_coin_icon, icon);
                    break;
                case 2:// 红苹果
                    icon.setVisibility(View.VISIBLE);
                    ImageLoader.load(R.drawable.skin_apple_icon, icon);
                    break;
                case 10:
                    icon.setVisibility(View.VISIBLE);
                    ImageLoader.load(R.drawable.icon_happy_coin_small, icon);
                    break;
                default:
                    icon.setVisibility(INVISIBLE);
                    break;
            }
        }
    }

    private void startMatch() {
        //请求开始匹配
        TeamRequestManager.getInstance().send(TeamInfo.teamId, TeamMode.matchType, new WriteCallback() {
            @Override
            public void onWriteSuccess() {
            }

            @Override
            public void onWriteFailed() {
                ToastUtil.show("网络未连接");
            }
        });
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The skin prompt is evaluated only here and after the skin dialog is confirmed.
        // scheduleMatchRefresh restarts the timer that detaching removed.
        updateSkinPrompt();
        scheduleMatchRefresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the pending runnable stops the refresh loop so it does not run while the view
        // is off screen.
        removeCallbacks(refreshRunnable);
    }

    private boolean shouldShowMatch() {
        return TeamInfo.isLeader(UserManager.getUid());
    }

    private boolean canMatchNow() {
        return TeamInfo.canStartMatch();
    }

    /**
     * Reports whether ClanRaceManager says a race is running. scheduleMatchRefresh uses it for
     * both the enable rule and the choice between the end and start delays.
     */
    private boolean isClanTeam() {
        return ClanRaceManager.isRaceTime();
    }

}
