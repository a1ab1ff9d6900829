/*
 * Builds the home screen by inflating one layout and wiring its buttons to a single ClickListener
 * that dispatches on view identity. Public refresh and update methods redraw the badges, pop
 * views, rank strip, ping readout and paid reward entries. The clan badge is settled by
 * asynchronous ClanLevelResolver and ClanRaceManager callbacks, and each of those callbacks reruns
 * updateClanIndicator. While attached, the view is registered on the default EventBus, and those
 * events show, refresh or hide the first-charge entry, the reward GIF and the reward pack dialog.
 * The embedded HomeClanAnimView swaps the static clan image in and out through its listener.
 */
package com.talvavia.snake.module.main;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

import com.airbnb.lottie.LottieAnimationView;
import com.talvavia.snake.R;
import com.talvavia.snake.activity.HomeActivity;
import com.talvavia.snake.entity.ClanInfo;
import com.talvavia.snake.entity.ClanRaceInfo;
import com.talvavia.snake.module.net.entity.MailInfo;
import com.talvavia.snake.entity.RankFriendInfo;
import com.talvavia.snake.helper.click.ClickListener;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.helper.image.ImageLoader;
import com.talvavia.snake.helper.local.ClanTipHelper;
import com.talvavia.snake.helper.pref.MailPreUtil;
import com.talvavia.snake.module.clan.ClanHelper;
import com.talvavia.snake.module.account.AccountManager;
import com.talvavia.snake.module.data.clan.ClanLevelResolver;
import com.talvavia.snake.module.data.clan.ClanMessageManager;
import com.talvavia.snake.model.manager.clan.ClanRaceManager;
import com.talvavia.snake.module.event.HideRewardPackTipEvent;
import com.talvavia.snake.module.event.RefreshRewardPackTipsEvent;
import com.talvavia.snake.module.event.ShowFirstChargeEvent;
import com.talvavia.snake.module.event.ShowRewardPackEvent;
import com.talvavia.snake.module.game.util.DensityUtil;
import com.talvavia.snake.module.home.event.EventManager;
import com.talvavia.snake.module.home.friend.FriendManager;
import com.talvavia.snake.module.home.rank.RankManager;
import com.talvavia.snake.module.home.setting.DebugSettings;
import com.talvavia.snake.module.home.share.ShareHelper;
import com.talvavia.snake.module.home.signin.SignInView;
import com.talvavia.snake.module.main.clan.event.RoleChangeEvent;
import com.talvavia.snake.module.main.event.ui.EventDialog;
import com.talvavia.snake.module.main.ui.BoxPopView;
import com.talvavia.snake.module.main.ui.CharmStarPopView;
import com.talvavia.snake.module.main.ui.ClanPopView;
import com.talvavia.snake.module.main.ui.HomeCenterBtView;
import com.talvavia.snake.module.main.ui.HomeChatView;
import com.talvavia.snake.module.main.ui.HomeFreeCoinView;
import com.talvavia.snake.module.main.ui.HomeRankView;
import com.talvavia.snake.module.main.ui.HomeUserCoinView;
import com.talvavia.snake.module.main.ui.HomeUserInfoView;
import com.talvavia.snake.module.main.ui.StorePopView;
import com.talvavia.snake.module.net.callback.LoginCallbackHolder;
import com.talvavia.snake.module.reward.dialog.RewardPackDialog;
import com.talvavia.snake.module.reward.manager.RewardPackManager;
import com.talvavia.snake.module.reward.model.RewardPackInfo;
import com.talvavia.snake.module.user.UserManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class HomeView extends FrameLayout {


    public HomeUserInfoView userInfoView;
    public HomeFreeCoinView freeCoinView;
    public HomeCenterBtView centerView;
    public TextView inviteCountText;
    private BoxPopView boxPopView;
    private CharmStarPopView charmPopView;
    private StorePopView storePopView;
    public ClanPopView clanPopView;
    View clanImg;
    /**
     * clanImg is the static clan image; clanAnimView's listener hides it while the animation
     * plays.
     */
    HomeClanAnimView clanAnimView;


    private HomeUserCoinView coinView;
    private HomeRankView rankView;
    private HomeChatView chatView;

    private FrameLayout friendBtn;
    private ImageView friendIndicator;
    private FrameLayout mailBtn;
    private ImageView mailIndicator;
    private LinearLayout shareBtn;
    private ImageView signInBtn;
    private FrameLayout settingBtn;
    private FrameLayout eventBtn;
    private ImageView eventIndicator;
    private ImageView clanIndicator;


    private ImageView ruleBtn;
    private View boxBtn;
    private View skinBtn;
    private View clanBtn;
    private View charmBtn;

    private ImageView netQualityIcon;
    private LinearLayout netQualityTip;
    private ImageView netIcon;
    private TextView netNumText;


    private GifImageView rmbGifView;
    private LottieAnimationView firstChargeAnim;
    private ImageView firstChargeBg;
    private RelativeLayout firstChargeLay;
    private ImageView firstChargeDot;
    private TextView firstChargeText;


    /**
     * A field initializer runs before the constructor body, so this listener exists by the time
     * initViews registers it. Branches that cast getContext() to HomeActivity require the view's
     * context to be that activity, or the cast throws.
     */
    private ClickListener clickListener = new ClickListener() {
        @Override
        public void onClickView(View v) {
            if (v == shareBtn) {
                ShareHelper.share(getContext());
            } else if (v == settingBtn) {
                DebugSettings.show(getContext());
            } else if (v == eventBtn) {
                EventDialog.show(getContext(), false);
            } else if (v == ruleBtn) {
                ((HomeActivity) getContext()).showJumpAlt();
            } else if (v == skinBtn) {
                ((HomeActivity) getContext()).showJumpMode(3);
                // The skin button also dismisses the store pop view.
                hideCharm();
            } else if (v == boxBtn) {
                ((HomeActivity) getContext()).showJumpHelp();
                hideBox();
            } else if (v == mailBtn) {
                ((HomeActivity) getContext()).showJumpView();
            } else if (v == friendBtn) {
                ((HomeActivity) getContext()).showFriendJump();
            } else if (v == signInBtn) {
                SignInView signInDialog = new SignInView(getContext());
                DialogUtil.showDialog(getContext(), signInDialog, 1);
            } else if (v == freeCoinView) {
                ShareHelper.showFreeCoin(getContext());
            } else if (v == clanBtn) {
                ClanHelper.open(getContext());
            } else if (v == charmBtn) {
                ((HomeActivity) getContext()).showLoginOrJump();
            } else if (v == netQualityIcon) {
                // Tapping the icon toggles the tip, and tapping the tip closes it; reset also
                // closes it.
                netQualityTip.setVisibility(netQualityTip.getVisibility() == VISIBLE ? GONE : VISIBLE);
            } else if (v == netQualityTip) {
                netQualityTip.setVisibility(GONE);
            } else if (v == firstChargeLay) {
                // Type 1 comes from the first-charge entry and type 2 from the reward GIF;
                // onHideRewardPackTip checks the same two values.
                showRewardPack( 1);
            } else if (v == rmbGifView) {
                showRewardPack( 2);
            }
        }
    };


    public HomeView(Context context) {
        super(context);
        initViews();
    }

    public HomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.home_view, this);

        // Each lookup is cast to the type the layout must declare for that id; a mismatched type
        // throws ClassCastException here.
        rankView = (HomeRankView) findViewById(R.id.home_rank_head_view);
        freeCoinView = (HomeFreeCoinView) findViewById(R.id.home_follow_wx_bt);
        coinView = (HomeUserCoinView) findViewById(R.id.home_coin_lay);
        centerView = (HomeCenterBtView) findViewById(R.id.home_content_view);
        userInfoView = (HomeUserInfoView) findViewById(R.id.home_score_view);
        chatView = (HomeChatView) findViewById(R.id.home_chat_content_lay);
        friendBtn = (FrameLayout) findViewById(R.id.home_friend_bt);
        mailBtn = (FrameLayout) findViewById(R.id.home_mail_bt);
        friendIndicator = (ImageView) findViewById(R.id.home_friend_indicator);
        mailIndicator = (ImageView) findViewById(R.id.home_mail_indicator);
        shareBtn = (LinearLayout) findViewById(R.id.home_share_bt_lay);
        signInBtn = (ImageView) findViewById(R.id.home_sign_in);
        eventBtn = (FrameLayout) findViewById(R.id.home_event_bt);
        eventIndicator = (ImageView) findViewById(R.id.home_event_indicator);
        clanIndicator = (ImageView) findViewById(R.id.home_clan_indicator);
        inviteCountText = (TextView) findViewById(R.id.invite_count_txt);
        settingBtn = (FrameLayout) findViewById(R.id.home_setting_bt);
        ruleBtn = (ImageView) findViewById(R.id.home_rule_bt);
        boxBtn = findViewById(R.id.home_box_bt);
        skinBtn = findViewById(R.id.home_skin_bt);
        clanBtn = findViewById(R.id.home_clan_bt);
        charmBtn = findViewById(R.id.home_charm_bt);


        boxPopView = (BoxPopView) findViewById(R.id.home_box_pop_view);
        clanPopView = (ClanPopView) findViewById(R.id.home_clan_pop_view);
        storePopView = (StorePopView) findViewById(R.id.home_store_pop_view);
        charmPopView = (CharmStarPopView) findViewById(R.id.home_charm_pop_view);

        clanImg = findViewById(R.id.home_clan_img);
        clanAnimView = (HomeClanAnimView) findViewById(R.id.home_clan_anim_layout);

        netQualityIcon = (ImageView) findViewById(R.id.home_net_quality_icon);
        netQualityTip = (LinearLayout) findViewById(R.id.home_net_quality_tip);
        netIcon = (ImageView) findViewById(R.id.net_quality_icon);
        netNumText = (TextView) findViewById(R.id.net_quality_num);


        rmbGifView = (GifImageView) findViewById(R.id.rmb_reward_gif_imv);
        firstChargeAnim = (LottieAnimationView) findViewById(R.id.first_charge_anim_imv);
        firstChargeBg = (ImageView) findViewById(R.id.first_charge_reward_bg_imv);
        firstChargeDot = (ImageView) findViewById(R.id.first_charge_reward_reddot);
        firstChargeText = (TextView) findViewById(R.id.first_charge_tv);
        firstChargeLay = (RelativeLayout) findViewById(R.id.first_charge_lay);

        // The box pop starts hidden and appears only through showBox, while the clan, store and
        // charm pops start bouncing at once.
        boxPopView.setVisibility(GONE);

        refreshClanPop();

        refreshStore();
        refreshCharm();


        freeCoinView.setOnClickListener(clickListener);
        friendBtn.setOnClickListener(clickListener);
        mailBtn.setOnClickListener(clickListener);
        shareBtn.setOnClickListener(clickListener);
        signInBtn.setOnClickListener(clickListener);
        eventBtn.setOnClickListener(clickListener);
        settingBtn.setOnClickListener(clickListener);


        ruleBtn.setOnClickListener(clickListener);
        boxBtn.setOnClickListener(clickListener);
        skinBtn.setOnClickListener(clickListener);
        clanBtn.setOnClickListener(clickListener);
        charmBtn.setOnClickListener(clickListener);

        netQualityIcon.setOnClickListener(clickListener);
        netQualityTip.setOnClickListener(clickListener);

        rmbGifView.setOnClickListener(clickListener);
        firstChargeLay.setOnClickListener(clickListener);

        refreshScore();
        refreshRank();

        updateWechatButton();

        layoutRank();

        postLayout();

        // Set in the constructor, before any attach, so it is in place when onAttachedToWindow
        // first calls refreshClanAnim. INVISIBLE keeps the clan image's layout space while the
        // animation covers it.
        clanAnimView.setListener(new HomeClanAnimView.ClanAnimListener() {
            @Override
            public void onVisibilityChanged(boolean isVisible) {
                clanImg.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    public void refresh(){
        updateClanIndicator();
        // A successful rankCallback runs updateClanIndicator again, so the badge is checked now
        // and once more when race info arrives.
        ClanRaceManager.getInstance().requestRaceInfo(false, rankCallback);

        updateFirstCharge();
    }

    public void updateFirstCharge() {
        // There are three cases: the first-charge entry without its red dot, the entry with the
        // dot when only the tip applies, or no entry at all. The reward GIF is decided separately
        // below, so both can show at once.
        if (RewardPackManager.getInstance().shouldShowFirstCharge()) {
            firstChargeDot.setVisibility(GONE);
            showFirstCharge();
        } else if (RewardPackManager.getInstance().shouldShowFirstChargeTip()) {
            showFirstChargeTip();
            showFirstCharge();
        } else {
            hideFirstCharge();
        }

        if(RewardPackManager.getInstance().shouldShowRewardGif()) {
            showRewardGif();
        } else {
            hideRewardGif();
        }
    }

    private void showFirstCharge() {
        firstChargeAnim.setVisibility(VISIBLE);
        firstChargeBg.setVisibility(VISIBLE);
        firstChargeLay.setVisibility(VISIBLE);

        // The icon is loaded into the Lottie view first; the bundled asset animation is then set,
        // looped and played.
        ImageLoader.load(RewardPackManager.getInstance().getFirstChargeInfo().iconUrl,firstChargeAnim);
        firstChargeAnim.setAnimation("lottie/first_charge_reward.json");
        firstChargeAnim.loop(true);
        firstChargeAnim.playAnimation();
    }

    private void showFirstChargeTip() {
        firstChargeDot.setVisibility(VISIBLE);
    }

    private void showRewardGif(){
        RewardPackInfo rewardPack = RewardPackManager.getInstance().getRewardPackInfo();
        // An empty gifUrl shows nothing and leaves the view's visibility unchanged. If the GIF
        // fails to load, the static imageUrl is loaded instead. ImageLoader gives a GifImageView a
        // GifDrawable.
        if(!TextUtils.isEmpty(rewardPack.gifUrl)) {
            rmbGifView.setVisibility(VISIBLE);
            ImageLoader.load(rewardPack.gifUrl, rmbGifView, new ImageLoader.LoadCallback() {
                @Override
                public void onFail() {
                    ImageLoader.load(rewardPack.imageUrl, rmbGifView);
                }

                @Override
                public void onSuccess() {
                    // GifDrawable decodes in native code, which doesn't load under Robolectric (README).
                    ((GifDrawable) rmbGifView.getDrawable()).start();
                }
            });
        }

    }

    public void hideFirstCharge() {
        // Stops and clears the Lottie animation, but leaves firstChargeDot as it was.
        firstChargeAnim.cancelAnimation();
        firstChargeAnim.clearAnimation();
        firstChargeBg.setVisibility(GONE);
        firstChargeLay.setVisibility(GONE);
    }

    public void hideRewardGif(){
        // Only a GifDrawable can be stopped; a static image loaded by the onFail fallback is
        // simply hidden.
        Drawable drawable = rmbGifView.getDrawable();
        if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).stop();
        }
        rmbGifView.setVisibility(GONE);
    }

    public void showRewardPack(int type) {
        RewardPackDialog rewardPackDialog = new RewardPackDialog(getContext(), type);
        DialogUtil.showDialog(getContext(), rewardPackDialog, 1, null, false);
    }

    /**
     * With no threadMode, EventBus delivers on the posting thread. These three handlers touch
     * views, so their events must be posted from the main thread.
     */
    @Subscribe
    public void onShowFirstChargeDialog(ShowFirstChargeEvent event) {
        // Only adds the red dot; it does not make the first-charge entry visible.
        showFirstChargeTip();
    }

    @Subscribe
    public void onShowRewardPackDialog(ShowRewardPackEvent event){
        showRewardPack(event.type);
    }

    @Subscribe
    public void onRefreshRewardPackTips(RefreshRewardPackTipsEvent event){
        updateFirstCharge();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts only while attached and is paired with unregister in
        // onDetachedFromWindow. EventBus throws if an already registered subscriber registers
        // again.
        EventBus.getDefault().register(this);
        updateClanIndicator();
        refreshClanPop();
        refreshClanAnim();

        refreshCharm();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    private void layoutRank() {
        if (rankView != null) {
            // Lengths are in dp, converted by DensityUtil. Example, if dp2px returns its argument:
            // a 400 px short side leaves 245, which is at least 200, so rankTop is (245 - 184) / 2
            // + 60 = 90 with integer division. Below 200 the rank view sits at a fixed 66; at
            // exactly 200 the formula gives 68.
            int minRankHeight = 224;
            // The smaller screen side is used, so the result is the same in either orientation.
            int avaHeight = Math.min(DensityUtil.getScreenWidth(), DensityUtil.getScreenHeight());
            avaHeight = avaHeight - DensityUtil.dp2px(155f);

            int rankTop;
            if (avaHeight >= DensityUtil.dp2px(minRankHeight - 24)) {
                rankTop = ((avaHeight - DensityUtil.dp2px(minRankHeight - 40)) / 2) + DensityUtil.dp2px(60f);
            } else {
                rankTop = DensityUtil.dp2px(66f);
            }

            rankView.setY(rankTop);
        }
    }

    private void postLayout() {
        post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void setInviteCount(int inviteCount) {
        // Shown only to users with no inviter id and a nonzero count. Example: 42 shows "42", 100
        // or more shows "99+", and 0, or a user who has an inviter, hides the text.
        if (TextUtils.isEmpty(UserManager.getInviterId()) && inviteCount != 0) {
            if (inviteCount < 100) {
                inviteCountText.setText(String.valueOf(inviteCount));
                inviteCountText.setVisibility(VISIBLE);
            } else {
                inviteCountText.setText("99+");
                inviteCountText.setVisibility(VISIBLE);
            }
        } else {
            inviteCountText.setVisibility(GONE);
        }
    }

    public void refreshRank() {
        List<RankFriendInfo> rankFriendInfoList = RankManager.getInstance().getFriendRankList();
        // A null list leaves the rank view unchanged. Otherwise the list goes to limitList with
        // limit 4, and the same list object is then passed to rankView.
        if (rankFriendInfoList != null) {
            RankManager.limitList(rankFriendInfoList, 4);
            rankView.setRankList(rankFriendInfoList);
        }
    }

    public void refreshChat() {
        chatView.refreshRedDot();
    }

    public void showBox() {
        boxPopView.setVisibility(VISIBLE);
        // showBox is the only place that makes the box pop visible; clicking the box button hides
        // it again through hideBox.
        boxPopView.startBounce();
    }


    private void hideBox() {
        boxPopView.setVisibility(GONE);
        boxPopView.hide();
    }

    private void hideCharm() {
        storePopView.setVisibility(GONE);
        storePopView.hide();
    }

    public void refreshClanPop() {
        // These restart each pop view's bounce. onAttachedToWindow repeats the clan and charm ones
        // on every attach, while the store pop bounces only from initViews or an outside call.
        clanPopView.startBounce();
    }

    public void refreshCharm() {
        charmPopView.startBounce();
    }

    public void refreshStore() {
        storePopView.startBounce();
    }

    /**
     * Back on the home screen: closes the net quality tip that was left open.
     */
    public void reset() {
        netQualityTip.setVisibility(GONE);
    }

    public void refreshScore() {
        userInfoView.refresh();
    }


    public void showPing(int rtt) {
        Log.e("999", "------->PingUtil HomeView refresh rtt, rtt=" + rtt);
        int level;
        // Below 100 ms is green, 100 to 199 yellow, and 200 or more red. The level indexes the
        // drawable array and matches the text colour. Example: rtt 150 gives level 1, the yellow
        // icon and #ffb500.
        if (rtt < 100) {
            level = 0;
        } else if (rtt < 200) {
            level = 1;
        } else {
            level = 2;
        }

        int[] drawable = new int[]{R.drawable.signal_icon_green, R.drawable.signal_icon_yellow, R.drawable.signal_icon_red};

        netQualityIcon.setImageResource(drawable[level]);
        netIcon.setImageResource(drawable[level]);

        // The shown number is capped at 400: rtt 650 displays "400ms" while the icon stays red.
        int delay = rtt > 400 ? 400 : rtt;
        netNumText.setText(delay + "ms");

        String color;
        if (level == 0) {
            color = "#05c70d";
        } else if (level == 1) {
            color = "#ffb500";
        } else {
            color = "#ff0000";
        }
        netNumText.setTextColor(Color.parseColor(color));
    }

    public void updateWechatButton() {
        // INVISIBLE rather than GONE keeps the button's layout space in every branch. The button
        // shows only when coin is enabled, the appeal switch is off and wechat_reward_state is 0.
        if(!freeCoinView.isCoinEnabled()) {
            freeCoinView.setVisibility(INVISIBLE);
        } else if(AccountManager.getInstance().configInfo.rewardConfig.isShareAppealSwitchOpen()) {
            // 申诉期间不显示
            freeCoinView.setVisibility(INVISIBLE);
        } else {
            freeCoinView.setVisibility(UserManager.getUserInfo().wechat_reward_state == 0 ? VISIBLE : INVISIBLE);
        }
    }

    public void updateMailIndicator(){
        int count = 0;
        List<MailInfo> mailInfoList = MailPreUtil.getMailList();
        // Counts mails whose indicatorUnread is true; setIndicator only uses whether that total is
        // zero.
        for(MailInfo mailInfo : mailInfoList) {
            if(mailInfo.indicatorUnread()) {
                count++;
            }
        }

        setIndicator(mailIndicator,count);
    }

    public void updateFriendIndicator(){
        // The badge shows whenever FriendManager's request count is above zero.
        int count = FriendManager.getInstance().getRequestCount();
        setIndicator(friendIndicator,count);
    }

    public void updateEventIndicator(){
        eventIndicator.setVisibility(EventManager.getInstance().hasNewEvent() ? VISIBLE : GONE);
    }

    public void updateClanIndicator() {
        // Without a clan id the badge is hidden at once. Otherwise it is hidden first and can only
        // become visible from the async success callback, so onFail leaves it hidden.
        if(TextUtils.isEmpty(ClanLevelResolver.getClanId())) {
            clanIndicator.setVisibility(GONE);
        } else {
            clanIndicator.setVisibility(GONE);
            ClanLevelResolver.getInstance().getClanInfo(new ClanLevelResolver.ClanInfoCallback() {
                @Override
                public void onSuccess(ClanInfo clanInfo) {
                    // The checks short-circuit, so later ones, including hasRaceTip, run only when
                    // earlier ones are false. hasRaceTip receives rankCallback, whose success
                    // calls updateClanIndicator again.
                    if(ClanTipHelper.hasUnreadMessage()
                            || ClanTipHelper.hasPendingApply(clanInfo.role)
                            || ClanTipHelper.hasNewNotice()
                            || UserManager.hasClanTip()
                            || ClanRaceManager.getInstance().hasRaceTip(rankCallback)
                            || ClanMessageManager.getInstance().getUnreadCount() > 0) {
                        clanIndicator.setVisibility(VISIBLE);
                    }
                }

                @Override
                public void onFail(String errorText) {
                }
            });
        }
    }

    /**
     * Runs on the main thread. A role change fetches clan info again before rechecking, because
     * the pending-apply check takes clanInfo.role.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoleChange(RoleChangeEvent event){
        ClanLevelResolver.getInstance().refreshClanInfo(new ClanLevelResolver.ClanInfoCallback() {
            @Override
            public void onSuccess(ClanInfo clanInfo) {
                updateClanIndicator();
            }

            @Override
            public void onFail(String errorText) {
            }
        });
    }

    /**
     * Shared by refresh and by updateClanIndicator's race-tip check; a failure leaves the badge as
     * it is.
     */
    LoginCallbackHolder.Callback<ClanRaceInfo> rankCallback = new LoginCallbackHolder.Callback<ClanRaceInfo>() {
        @Override
        public void onSuccess(ClanRaceInfo data, String msg) {
            updateClanIndicator();
        }

        @Override
        public void onFail(String errorText) {
        }
    };


    public void refreshClanAnim() {
        clanAnimView.refresh();
    }

    private void setIndicator(ImageView indicator,int count){
        // Clamps the count to 0..99, but only zero versus nonzero matters: 150 becomes 99 and
        // shows the badge, while -2 becomes 0 and hides it.
        count = count>=99 ? 99 : count;
        if(count<=0) {
            count = 0;
        }
        if(count==0) {
            indicator.setVisibility(GONE);
        } else {
            indicator.setVisibility(VISIBLE);
        }
    }

    public void pauseAnimations() {
        // Stops only what is visible and leaves visibility unchanged; a later updateFirstCharge or
        // showRewardGif call starts playback again.
        if (firstChargeAnim.getVisibility() == VISIBLE) {
            firstChargeAnim.cancelAnimation();
            firstChargeAnim.clearAnimation();
        }

        if (rmbGifView.getVisibility() == VISIBLE) {
            Drawable drawable = rmbGifView.getDrawable();
            if (drawable instanceof GifDrawable) {
                ((GifDrawable) drawable).stop();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideRewardPackTip(HideRewardPackTipEvent event) {
        // The types match showRewardPack's: 1 hides the first-charge entry and 2 hides the reward
        // GIF; any other type does nothing.
        if (event.type == 1) {
            hideFirstCharge();
        } else if (event.type == 2) {
            hideRewardGif();
        }
    }
}
