/*
 * Home screen view that inflates its layout, routes its buttons' clicks and keeps badges, the rank
 * seat row, the chest tip bubble and the coin panel in step with the managers. Construction first
 * draws cached data, then starts network loads whose callbacks redraw the matching part. A reward
 * flow starts 600 ms later and runs as a chain: reward check, then rank load and rank reward, then
 * sign-in, then the event dialog, each step starting from the previous step's finish callback. The
 * chest tip is placed after layout and floats with a repeating animator, with two flags recording
 * whether it is running and whether hiding the window stopped it.
 */
package com.talvavia.snake.module.home;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvavia.snake.R;
import com.talvavia.snake.activity.HomeActivity;
import com.talvavia.snake.entity.MailInfo;
import com.talvavia.snake.entity.RankFriendInfo;
import com.talvavia.snake.entity.RankMaxChallengerInfo;
import com.talvavia.snake.entity.RankRewardInfo;
import com.talvavia.snake.entity.UserChestInfo;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.helper.feedback.FeedbackManager;
import com.talvavia.snake.helper.mail.MailCache;
import com.talvavia.snake.helper.other.ClickUtil;
import com.talvavia.snake.helper.other.DisplayUtil;
import com.talvavia.snake.helper.other.MailClickHelper;
import com.talvavia.snake.helper.other.VersionUtil;
import com.talvavia.snake.helper.share.ShareClickHandler;
import com.talvavia.snake.module.game.util.DimenUtil;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.home.consume.box.chest.ChestEffectManager;
import com.talvavia.snake.module.home.consume.box.chest.ChestManager;
import com.talvavia.snake.module.home.event.EventDialogUtil;
import com.talvavia.snake.module.home.event.EventManager;
import com.talvavia.snake.module.home.friend.FriendDataManager;
import com.talvavia.snake.module.home.friend.FriendManager;
import com.talvavia.snake.module.home.main.FollowWxButton;
import com.talvavia.snake.module.home.main.HomeChatView;
import com.talvavia.snake.module.home.main.HomeContentView;
import com.talvavia.snake.module.home.main.HomeUserInfoView;
import com.talvavia.snake.module.home.rank.RankHeadListView;
import com.talvavia.snake.module.home.rank.RankManager;
import com.talvavia.snake.module.home.setting.SettingView;
import com.talvavia.snake.module.home.share.ShareHelper;
import com.talvavia.snake.module.home.share.ShareView;
import com.talvavia.snake.module.home.signin.SignInManager;
import com.talvavia.snake.module.home.signin.SignInView;
import com.talvavia.snake.module.home.user.UserCoinView;
import com.talvavia.snake.module.manager.ChestItemManager;
import com.talvavia.snake.module.manager.GameConfigManager;
import com.talvavia.snake.module.manager.PrimeInfoManager;
import com.talvavia.snake.module.manager.PropItemManager;
import com.talvavia.snake.module.manager.RewardManager;
import com.talvavia.snake.module.net.api.MailApi;
import com.talvavia.snake.module.net.handler.chest.list.ChestListCallback;
import com.talvavia.snake.module.net.handler.friend.count.FriendCountCallback;
import com.talvavia.snake.module.net.handler.friend.list.FriendListCallback;
import com.talvavia.snake.module.net.handler.mail.MailListHandler;
import com.talvavia.snake.module.net.handler.rank.RankListHandler;
import com.talvavia.snake.module.net.handler.rank.prime.PrimeInfoCallback;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.widget.TextIconDrawable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Serves as the click listener for every button registered in initView and dispatches on the view
 * id.
 */
public class HomeView extends FrameLayout implements View.OnClickListener {
    /**
     * Id from ClickUtil.generateClickId, passed with 200 to isClickAllowed in onClick so rapid
     * repeated taps on any button are dropped.
     */
    private final int lastClickTime = ClickUtil.generateClickId();
    // 排行榜列表
    private RankHeadListView rankHeadListView;
    /**
     * Tip bubble above the chest button, whose text, icon, position and floating motion are all
     * set by refreshBoxPop.
     */
    private TextView boxPopText;
    /**
     * True while the bubble's float animation has been started; refreshBoxPop then skips
     * restarting it so the bubble does not jump.
     */
    private boolean boxPopShown = false;
    /**
     * Created lazily by startBoxPopAnimation on first need and later restarted with start(), so it
     * keeps the range computed the first time.
     */
    private ObjectAnimator boxPopAnimator;
    /**
     * Set only when the window became invisible while the bubble was floating, so the next visible
     * change knows to call refreshBoxPop.
     */
    private boolean boxPopPaused = false;
    public HomeUserInfoView userInfoView;
    private TextView settingTips;
    public FollowWxButton followWxButton;
    private UserCoinView coinView;
    private HomeChatView chatView;

    public HomeContentView contentView;
    /**
     * Cached share dialog, built on the first share tap and refreshed before each showing; the
     * follow button builds its own separate dialog instead.
     */
    private ShareView shareDialog;

    /**
     * Becomes true once startRewardFlow runs; until then finishPendingReward does nothing.
     */
    private boolean pendingReload = false;

    public HomeView(Context context) {
        super(context);
        initView();
    }

    public HomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflation must come first because every findViewById below depends on it; cached data is
     * drawn before the network loads so the screen is filled at once.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.home_view, this);
        TextView versionText = findViewById(R.id.version_name);
        rankHeadListView = findViewById(R.id.home_rank_head_view);
        followWxButton = findViewById(R.id.home_follow_wx_bt);
        contentView = findViewById(R.id.home_content_view);
        userInfoView = findViewById(R.id.home_score_view);
        settingTips = findViewById(R.id.home_setting_tips);
        boxPopText = findViewById(R.id.tv_box_pop);
        coinView = findViewById(R.id.home_coin_lay);
        chatView = findViewById(R.id.home_chat_content_lay);
        // Hidden only briefly, because refreshAll below calls refreshBoxPop, which makes the
        // bubble visible again.
        boxPopText.setVisibility(View.GONE);
        versionText.setText("V" + VersionUtil.getVersionName());

        followWxButton.setOnClickListener(this);
        findViewById(R.id.home_share_bt).setOnClickListener(this);
        findViewById(R.id.home_setting_bt).setOnClickListener(this);
        findViewById(R.id.home_event_bt).setOnClickListener(this);
        findViewById(R.id.home_rule_bt).setOnClickListener(this);
        findViewById(R.id.home_skin_invite).setOnClickListener(this);
        findViewById(R.id.home_skin_bt).setOnClickListener(this);
        findViewById(R.id.home_box_bt).setOnClickListener(this);
        findViewById(R.id.home_mail_bt).setOnClickListener(this);
        findViewById(R.id.home_friend_bt).setOnClickListener(this);
        findViewById(R.id.home_sign_in).setOnClickListener(this);

        refreshAll();
        registerDataCallbacks();
        bindChestData();
        refreshBoxPop();
        adjustRankHeadPosition();

        // 延迟开始领奖流程
        postDelayed(() -> startRewardFlow(), 600);
        // Runs after refreshAll so the coin view is forced visible again; onMeasure then hides it
        // if the follow button leaves no room.
        refreshWxButton();
        refreshSkinTips();
        getPrimeInfo();
        FriendManager.getInstance().syncFriends();
        refreshCoinView();
    }

    /**
     * The follow button is visible only when the share appeal switch is closed and
     * wechat_reward_state is 0, otherwise INVISIBLE, which keeps its layout space.
     */
    public void refreshWxButton() {
        coinView.setVisibility(VISIBLE);
        if (GameConfigManager.getInstance().config.rewardConfig.isShareAppealSwitchOpen()) {
            followWxButton.setVisibility(INVISIBLE);
        } else if (UserManager.getInstance().wechat_reward_state == 0) {
            followWxButton.setVisibility(VISIBLE);
        } else {
            followWxButton.setVisibility(INVISIBLE);
        }
    }

    // 适当下调座位席位置，以适应不同分辨率
    public void adjustRankHeadPosition() {
        // Places the seat row by the screen's shorter edge, so rotation gives the same result;
        // without a seat view nothing moves.
        if (rankHeadListView != null) {
            // 屏幕较短边减去上方区域
            int screenHeight = (DimenUtil.getScreenWidth() > DimenUtil.getScreenHeight() ? DimenUtil.getScreenHeight() : DimenUtil.getScreenWidth()) - DimenUtil.dp2px(155);
            // Example at density 3 on 1080x1920: the shorter edge 1080 minus 465 gives 615, which
            // is at least 600, so y = 180 + (615 - 552) / 2 = 211 px; below 200 dp of space y
            // stays at 66 dp.
            int y;
            if (screenHeight >= DimenUtil.dp2px(200)) {
                // 两边一样的高度
                y = DimenUtil.dp2px(60) + (screenHeight - DimenUtil.dp2px(184)) / 2;
            } else {
                // 保证上方有一定留白
                y = DimenUtil.dp2px(66);
            }
            rankHeadListView.setY(y);
        }
    }

    /**
     * Starts the loads whose results drive the badges; every failure callback is left empty, so a
     * failed load just leaves the old badge.
     */
    public void registerDataCallbacks() {
        MailApi.requestMails(new MailListHandler.Callback() {
            @Override
            public void onSuccess(List<MailInfo> info) {
                // Runs only after the mail request succeeds, since updateMailIndicator reads the
                // mail cache that the request fills.
                updateMailIndicator();
            }

            @Override
            public void onFail(String error) {

            }
        });

        // Loads the full friend list only when the manager asks for it, otherwise just the count;
        // both paths end in updateFriendIndicator.
        if(FriendDataManager.getInstance().needLoadFriendList()){
            FriendDataManager.getInstance().loadFriendList(new FriendListCallback() {
                @Override
                public void onSuccess(ArrayList<UserInfo> infos, int maxValue, int addValue, int callNum) {
                    updateFriendIndicator();
                }

                @Override
                public void onFail(String error) {

                }
            });
        } else {
            FriendDataManager.getInstance().loadFriendCount(new FriendCountCallback() {
                @Override
                public void onSuccess(int callNum) {
                    updateFriendIndicator();
                }

                @Override
                public void onFail(String error) {

                }
            });
        }

        // Passes a null callback, so this load does not refresh the event badge;
        // updateEventIndicator must be called from elsewhere.
        EventManager.getInstance().loadEvents(null);
    }

    // 活动红点
    public void updateEventIndicator() {
        // The badge is GONE rather than INVISIBLE when there is no new event, so it takes no
        // layout space.
        if (EventManager.getInstance().hasNewEvent()) {
            findViewById(R.id.home_event_indicator).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.home_event_indicator).setVisibility(GONE);
        }
    }

    // 刷新排行榜
    public void refreshRank() {
        // Shows the cached list at once, then shows it again after the reload succeeds; a failed
        // reload keeps the cached seats.
        showRankList();

        RankManager.getInstance().loadRankList(new RankListHandler.Callback() {
            @Override
            public void onSuccess(List<RankFriendInfo> rankInfoList, RankRewardInfo rewardInfo, JsonObject oldPrimeChallenger) {
                showRankList();
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }

    private void showRankList() {
        List<RankFriendInfo> list = RankManager.getInstance().getRankList();
        // A null cached list, for example before the first load, leaves the seat view unchanged.
        if (list != null) {
            // The list is trimmed with a limit of 4, and that same list object is then given to
            // the seat view.
            RankManager.trimRankList(list, 4);
            rankHeadListView.setRankList(list);
        }
    }

    /**
     * Counts mails whose indicatorUnread is true and clamps the count to 0..99, so 150 unread
     * mails show "99" and 0 hides the badge.
     */
    private void updateMailIndicator() {
        // 更新邮件红点
        List<MailInfo> mailList = MailCache.getMailList();
        int unReadCount = 0;
        for (MailInfo info : mailList) {
            if (info.indicatorUnread()) {
                unReadCount++;
            }
        }
        unReadCount = unReadCount > 0 ? unReadCount : 0;
        unReadCount = unReadCount >= 99 ? 99 : unReadCount;
        ImageView indicatorIcon = findViewById(R.id.home_mail_indicator);
        if (unReadCount == 0) {
            indicatorIcon.setVisibility(View.GONE);
        } else {
            indicatorIcon.setVisibility(View.VISIBLE);
            String text = String.valueOf(unReadCount);
            int textColor = getResources().getColor(R.color.sk_white);
            int backgroundColor = getResources().getColor(R.color.title_red);

            // Builds a round red badge with the count drawn in white 12 dp text, replacing the
            // image each time the count changes.
            indicatorIcon.setImageDrawable(TextIconDrawable.builder().beginConfig()
                    .fontSize(DisplayUtil.dip2px(getContext(), 12))
                    .textColor(textColor)
                    .endConfig()
                    .buildRound(text, backgroundColor));
        }
    }

    /**
     * Same badge rules as the mail badge, but the count comes from the friend manager, so a
     * negative count is treated as 0 and hides the badge.
     */
    public void updateFriendIndicator() {
        // 更新好友的未读消息
        int unReadCount = FriendDataManager.getInstance().getUnreadCount();
        unReadCount = unReadCount > 0 ? unReadCount : 0;
        unReadCount = unReadCount >= 99 ? 99 : unReadCount;
        ImageView indicatorIcon = findViewById(R.id.home_friend_indicator);
        if (unReadCount == 0) {
            indicatorIcon.setVisibility(View.GONE);
        } else {
            indicatorIcon.setVisibility(View.VISIBLE);
            String text = String.valueOf(unReadCount);
            int textColor = getResources().getColor(R.color.sk_white);
            int backgroundColor = getResources().getColor(R.color.title_red);

            indicatorIcon.setImageDrawable(TextIconDrawable.builder().beginConfig()
                    .fontSize(DisplayUtil.dip2px(getContext(), 12))
                    .textColor(textColor)
                    .endConfig()
                    .buildRound(text, backgroundColor));
        }
    }

    // 开始领奖的流程
    final void startRewardFlow() {
        // Set before the reward check so that a finishPendingReward call made while the chain is
        // running can re-check rewards.
        pendingReload = true;
        // The finish listener continues the chain; if checkReward never calls onFinish, rank,
        // sign-in and the event dialog are never shown.
        RewardManager.getInstance().checkReward(getContext(), new DialogUtil.OnFinishListener() {
            @Override
            public void onFinish() {
                loadRankAndSignIn();
            }
        });
    }

    // 领奖流程已启动时重新检查奖励
    public void finishPendingReward() {
        // Re-checks with a null listener, so this extra check does not start the rank and sign-in
        // chain a second time.
        if (pendingReload) {
            RewardManager.getInstance().checkReward(getContext(), null);
        }
    }

    // 获取排行榜，然后进行领取奖励、签到
    private void loadRankAndSignIn() {
        // A failed rank load only shows a toast and ends the chain, so neither the sign-in nor the
        // event dialog appears.
        RankManager.getInstance().loadRankList(new RankListHandler.Callback() {
            @Override
            public void onSuccess(List<RankFriendInfo> rankInfoList, RankRewardInfo rewardInfo, JsonObject oldPrimeChallenger) {
                showRankList();
                // The reward display uses the freshly loaded list and reward info, and sign-in is
                // checked only after it finishes.
                RankManager.getInstance().showRankReward(getContext(), rankInfoList, rewardInfo, new DialogUtil.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        checkSignIn();
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    private void checkSignIn() {
        // Sign-in is checked by the device calendar's current day of the year, so the answer
        // follows the phone's local date.
        if (!SignInManager.getInstance().hasSignedIn(Calendar.getInstance().get(Calendar.DAY_OF_YEAR))) {
            // 未签到，弹出签到
            SignInView signDialog = new SignInView(getContext());
            signDialog.setCallback(new SignInView.Callback() {
                public void onFinish() {
                    showEventDialogAuto();
                }
            });
            // The listener is null because the event dialog is started from the SignInView
            // callback instead.
            DialogUtil.showDialogWithListener(getContext(), signDialog, 1, null);

        } else {
            // 已签到，直接弹出活动
            showEventDialogAuto();
        }
    }

    private void showEventDialogAuto() {
        // Passes true for the automatic showing at the end of the chain; a tap on the event button
        // passes false.
        EventDialogUtil.showEventDialog(getContext(), true);
    }

    public void onClick(View v) {
        // 防止频繁点击
        if (!ClickUtil.isClickAllowed(lastClickTime, 200)) {
            return;
        }
        // Each branch below matches one id registered in initView; an unmatched id does nothing.
        int i = v.getId();
        if (i == R.id.home_share_bt) {
            //分享功能
            if (GameConfigManager.getInstance().config.rewardConfig.isShareAppealSwitchOpen()) {
                // When the appeal switch is open, the cached share dialog is neither built nor
                // shown, but the share click below is reported in both cases.
                ShareHelper.showAppealShare(getContext());
            } else {
                if (shareDialog == null) {
                    shareDialog = new ShareView(getContext());
                }
                shareDialog.refreshView();
                DialogUtil.showDialog(getContext(), shareDialog, 1);
            }

            ShareClickHandler.onShareClick(getContext());
        } else if (i == R.id.home_setting_bt) {
            //---设置界面----
            SettingView settingDialog = new SettingView(getContext());
            DialogUtil.showDialog(getContext(), settingDialog, 1);
        } else if (i == R.id.home_event_bt) {
            //---活动按钮--
            openEventDialog();
        } else if (i == R.id.home_rule_bt) {
            //---玩法规则按钮---
            ((HomeActivity) getContext()).showRuleView();
        } else if (i == R.id.home_skin_invite) {
            //点击招募按钮
            ((HomeActivity) getContext()).showInviteView();
        } else if (i == R.id.home_skin_bt) {
            //点击皮肤按钮
            ((HomeActivity) getContext()).showSkinView();
        } else if (i == R.id.home_box_bt) {
            //----宝箱功能---
            ((HomeActivity) getContext()).showBoxView();
            // Opening the chest screen hides the bubble until the next refreshBoxPop makes it
            // visible again.
            hideBoxPop();
        } else if (i == R.id.home_mail_bt) {
            //----邮件功能----
            ((HomeActivity) getContext()).showMailView();
            MailClickHelper.onMailClick();
        } else if (i == R.id.home_friend_bt) {
            //---- 好友功能---
            ((HomeActivity) getContext()).showFriendView(false);
        } else if (i == R.id.home_sign_in) {
            //----签到-----
            SignInView dialog = new SignInView(getContext());
            DialogUtil.showDialog(getContext(), dialog, 1);
        } else if (i == R.id.home_follow_wx_bt) {
            //----关注微信----
            ShareView shareDialog = new ShareView(getContext(), 1);
            shareDialog.refreshView();
            DialogUtil.showDialog(getContext(), shareDialog, 1);
        }
    }

    private void openEventDialog() {
        EventDialogUtil.showEventDialog(getContext(), false);
    }

    // 更新各个界面上的数据
    public void refreshAll() {
        // Redraws from data already held by the managers and starts no network request.
        refreshUserInfo();
        showRankList();
        updateMailIndicator();
        contentView.refresh();
        refreshBoxPop();
    }

    public void refreshUserInfo() {
        userInfoView.refresh();
    }

    public void refreshChat() {
        chatView.updateMessages();
    }

    public void refreshBoxPop() {
        // 显示提示
        boxPopText.setVisibility(View.VISIBLE);
        // Clears any old icon first, so only the unlocking state below shows the timer icon.
        boxPopText.setCompoundDrawables(null, null, null, null);
        // 宝箱流程不同状态显示情况
        final int chestState = ChestManager.getInstance().getChestState();
        switch (chestState) {
            // 0.无宝箱
            case 0: {
                boxPopText.setText("通过比赛可以获得宝箱");
                break;
            }
            // 1.可开启
            case 1: {
                boxPopText.setText("有宝箱可开启");
                break;
            }
            // 2. 解锁中
            case 2: {
                UserChestInfo chest = ChestManager.getInstance().getUnlockingChest();
                if (chest != null) {
                    Drawable iconDrawable = getResources().getDrawable(R.drawable.chest_time_ic);
                    // setCompoundDrawables draws using the drawable's own bounds, so without
                    // setBounds the timer icon would have zero size.
                    iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
                    boxPopText.setCompoundDrawables(iconDrawable, null, null, null);
                    boxPopText.setCompoundDrawablePadding(DimenUtil.dp2px(5));
                    // Unlocking shows the remaining time of the unlocking chest next to the timer
                    // icon.
                    String timeStr = ChestManager.formatRemainTime(chest.remain_time);
                    boxPopText.setText(timeStr);
                }
                break;
            }
            // 3.待解锁
            case 3: {
                boxPopText.setText("开始解锁");
                break;
            }
            default: {
                boxPopText.setText("通过比赛可以获得宝箱");
                break;
            }
        }

        // Exchangeable chest or prop items take priority over every chest state and replace its
        // text and icon.
        final boolean chestItemFlag = ChestItemManager.getInstance().getItemCount() > 0;
        final boolean propItemFlag = PropItemManager.getInstance().getItemCount() > 0;
        // 物品数量大于0，显示物品
        if (chestItemFlag || propItemFlag) {
            boxPopText.setText("有物品可兑换");
            boxPopText.setCompoundDrawables(null, null, null, null);
        }

        // 让位置图标能够正确计算
        post(new Runnable() {
            // Posted so it runs after layout, when the bubble and the chest button have real sizes
            // and screen positions.
            public void run() {
                // 获取TextView的大小
                float textW = boxPopText.getWidth();
                // 获取目标View的位置
                View targetV = HomeView.this.findViewById(R.id.home_box_bt);
                int[] location = new int[2];
                targetV.getLocationOnScreen(location);
                float x = location[0];
                float y = location[1];
                float w = targetV.getWidth();
                // 调整位置
                float y1 = y - boxPopText.getHeight() + DimenUtil.dp2px(10);
                boxPopText.setY(y1);
                boxPopText.setX(x + w / 2 - textW / 2);

                // Only items to exchange or chest state 1 make the bubble float; otherwise any
                // animation is cancelled and the bubble stays still and visible at y1.
                if (!(chestItemFlag || propItemFlag || chestState == 1)) {
                    boxPopShown = false;
                    if (boxPopAnimator != null) {
                        boxPopAnimator.cancel();
                    }
                    boxPopText.setY(y1);
                    return;
                }

                if (boxPopShown) {
                    return;
                }

                // 正在上下浮动
                if (boxPopAnimator == null) {
                    // Only the first float builds the animator; later floats restart the same
                    // animator, so its range stays tied to the first y1.
                    startBoxPopAnimation(y1);

                } else {
                    boxPopAnimator.start();
                }
                boxPopShown = true;
            }
        });
    }

    private void startBoxPopAnimation(float startY) {
        String propertyName = "translationY";
        // The range is y ±5 dp: at density 3 with y 300 the bubble moves between 285 and 315, once
        // each way every 1500 ms, without end.
        float from = startY - DimenUtil.dp2px(5);
        float to = startY + DimenUtil.dp2px(5);
        boxPopAnimator = ObjectAnimator.ofFloat(boxPopText, propertyName, from, to).setDuration(1500);
        boxPopAnimator.setRepeatMode(ValueAnimator.REVERSE);
        boxPopAnimator.setRepeatCount(ValueAnimator.INFINITE);
        boxPopAnimator.start();
        // The listener sets the absolute Y to the animated value each frame, so the bubble moves
        // between screen-relative positions rather than offsets from its layout top.
        boxPopAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                boxPopText.setY(value);
            }
        });
    }


    public void bindChestData() {
        ChestManager.getInstance().loadChests(new ChestListCallback() {
            @Override
            public void onSuccess(List<UserChestInfo> chestInfoList) {
                // Redraws the bubble with the loaded chests; the effect manager is updated only
                // when a chest is unlocking.
                refreshBoxPop();
                // 更新宝箱动效
                UserChestInfo chest = ChestManager.getInstance().getUnlockingChest();
                if (chest != null) {
                    ChestEffectManager.getInstance().update(chest, null);
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Stops the float only if it was running and marks it paused, so returning to visible
        // redraws and restarts it through refreshBoxPop.
        if (visibility != VISIBLE) {
            if (boxPopShown && boxPopAnimator != null) {
                boxPopAnimator.cancel();
                boxPopShown = false;
                boxPopPaused = true;
            }
        } else if (boxPopPaused) {
            boxPopPaused = false;
            refreshBoxPop();
        }
    }

    private void hideBoxPop() {
        // Clearing boxPopPaused keeps the next return to visible from bringing the hidden bubble
        // back.
        boxPopShown = false;
        boxPopPaused = false;
        boxPopText.setVisibility(View.GONE);
        boxPopText.clearAnimation();
    }

    public void refreshSkinTips() {
        Log.d("feedback", "updateSkinView feedback tips" + FeedbackManager.hasNewFeedback());
        // Posted to the view's message queue, so the settings badge updates on a later pass of the
        // UI thread.
        post(() -> refreshSettingTips());
    }

    final void refreshSettingTips() {
        // The settings badge is visible only while FeedbackManager reports new feedback.
        settingTips.setVisibility(FeedbackManager.hasNewFeedback() ? VISIBLE : GONE);
    }

    private void getPrimeInfo() {
        PrimeInfoManager.getInstance().loadPrimeInfo(new PrimeInfoCallback() {
            @Override
            public void onSuccess(RankMaxChallengerInfo info) {
                // A successful load redraws the user info panel; a failure is ignored and leaves
                // the panel as it is.
                refreshUserInfo();
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    public void refreshCoinView() {
        coinView.refresh();
    }

    /**
     * 判断coinView是否有空间展示
     */
    private boolean isCoinViewClear() {
        // 如果显示微信关注，判断当前空间能不能给金币
        if (followWxButton.getVisibility() == View.VISIBLE) {
            // One array is reused for both views. Example: coin view left 40 and width 200 gives
            // right edge 240; a follow button left edge of 260 fits, while 240 does not, since the
            // test is strict.
            int[] leftLocation = new int[2];
            coinView.getLocationOnScreen(leftLocation);
            int coinViewRight = leftLocation[0] + coinView.getMeasuredWidth();
            followWxButton.getLocationOnScreen(leftLocation);
            int wxViewLeft = leftLocation[0];

            if (wxViewLeft > coinViewRight) {
                // 空间够，符合条件
                return true;
            } else {
                // 空间受限，不符合条件
                return false;
            }
        } else {
            // 未显示微信关注，可以容纳
            return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The check runs after the parent measure so measured widths are available, and it hides
        // the coin view on each measure pass while the follow button covers it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isCoinViewClear()) {
            coinView.setVisibility(VISIBLE);
        } else {
            coinView.setVisibility(GONE);
        }
    }
}
