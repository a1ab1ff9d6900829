/*
 * Shows a user's profile page and keeps it in step with app events, for both the signed-in user
 * and other users. A single UserDetailPresenter is created during inflation and shared with the
 * right panel, the care panel and the care view, so their clicks and this view's contract
 * callbacks all go through it. bindScoreInfo must run before anything that reads scoreInfo: it
 * hands the data to the presenter and each child view, then refreshes care data, the signature and
 * the care guide. EventBus subscriptions exist only while the view is attached, and each handler
 * ignores events whose uid does not match the bound user.
 */
package com.talvavia.snake.module.home.user.detail;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.talvavia.snake.R;
import com.talvavia.snake.entity.UserScoreInfo;
import com.talvavia.snake.helper.dialog.ConfirmCallback;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.helper.pref.PrefManager;
import com.talvavia.snake.helper.loading.LoadingDialog;
import com.talvavia.snake.module.event.UserChangeEvent;
import com.talvavia.snake.module.event.gift.GiftSendEvent;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.home.friend.FriendSelectView;
import com.talvavia.snake.module.home.user.detail.event.BlockListEvent;
import com.talvavia.snake.module.home.user.detail.event.CareEvent;
import com.talvavia.snake.module.home.user.detail.event.CareListRefreshEvent;
import com.talvavia.snake.module.home.user.detail.event.CareViewRequestEvent;
import com.talvavia.snake.module.home.user.detail.event.SignatureChangeEvent;
import com.talvavia.snake.module.home.user.info.UserMoreView;
import com.talvavia.snake.module.main.charm.CharmLevelHelper;
import com.talvavia.snake.widget.landEditText.LandEditTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserDetailView extends FrameLayout implements UserDetailContract.UserDetailViewContract {
    private PersonalProfileView profileView;
    private UserRightPenalView rightPenal;
    private AchievementView achievementView;
    private UserCarePenalView carePenal;
    private UserCareView careView;

    private LandEditTextView signContent;
    private ImageView signEditButton;
    private LoadingDialog loadingDialog;

    private UserDetailPresenter presenter;
    private UserScoreInfo scoreInfo;

    /**
     * Source code returned to the presenter through getShowFrom; it stays 5 unless setShow_from is
     * called.
     */
    private int showFrom = 5;

    public void setShow_from(int from) {
        showFrom = from;
    }


    public UserDetailView(Context context) {
        super(context);

        // The field must be set before initView, which inflates the layout with it. Field
        // initializers such as careListener have already run by this point, so initView can
        // register that listener.
        this.context = context;
        initView();

    }

    public UserDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initView();
    }


    private Context context;

    private LottieAnimationView careAnim;
    private LottieAnimationView careGuide;
    private TextView careGuideTips;

    private boolean guideShown = false;


    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.user_detail_view, this);

        signEditButton = (ImageView) findViewById(R.id.sign_edit_bt);
        signContent = (LandEditTextView) findViewById(R.id.sign_content_tv);

        profileView = (PersonalProfileView) findViewById(R.id.personal_profile);
        rightPenal = (UserRightPenalView) findViewById(R.id.user_right_penal);
        achievementView = (AchievementView) findViewById(R.id.user_achievement);
        carePenal = (UserCarePenalView) findViewById(R.id.user_care_penal);
        careView = (UserCareView) findViewById(R.id.user_care_view);
        careAnim = (LottieAnimationView) findViewById(R.id.care_anim);
        careGuide = (LottieAnimationView) findViewById(R.id.care_guide);
        careGuideTips = (TextView) findViewById(R.id.care_guide_tips);

        // scoreInfo is still null here; the presenter receives the real data later through
        // setScoreInfo in bindScoreInfo.
        presenter = new UserDetailPresenter(scoreInfo, this);
        rightPenal.setPresenter(presenter);
        carePenal.setPresenter(presenter);
        careView.setPresenter(presenter);

        careView.setStatusListener(careListener);

        this.setClickable(true);
        initListeners();
    }

    public void bindScoreInfo(UserScoreInfo scoreInfo) {
        // A null bind is ignored and the previously bound data stays in place.
        if (scoreInfo == null)
            return;

        this.scoreInfo = scoreInfo;
        // The presenter gets the new data before any child view is rebound, so clicks made during
        // the rebind act on the current user.
        presenter.setScoreInfo(this.scoreInfo);

        // The care view starts hidden on each bind and is opened only by a click on the care
        // panel.
        careView.setVisibility(INVISIBLE);
        profileView.bind(scoreInfo);
        rightPenal.bindScoreInfo(scoreInfo);
        achievementView.bind(scoreInfo);

        refreshCareInfo();
        refreshSignature();
        showCareGuide(scoreInfo);
    }


    private void initListeners() {
        // Configures the signature editor before the completion listener is attached; the Done key
        // and the "完成" button both end editing.
        signContent.syncText = false;
        signContent.imeOption = EditorInfo.IME_ACTION_DONE;
        signContent.buttonText = "完成";
        signContent.paintContent = "你好承继贪吃蛇好吃好玩好山好水这条蛇很懒你好承继贪吃蛇好吃好";

        signContent.setEditCompleteListener(this::onSignatureEdited);

        carePenal.setOnClickListener(this::onCareClick);
    }

    private boolean onSignatureEdited(Editable s) {
        // The text is trimmed before it reaches the presenter, so a signature made only of spaces
        // is sent as an empty string.
        presenter.updateSignature(s.toString().trim());
        return false;
    }

    private void onCareClick(View view) {
        careView.show();
    }

    /**
     * 获取 '守护页面' 守护按钮的位置
     *
     * @return x,y 坐标
     */
    public int[] getUserCareViewCareBtLocation() {
        return careView.getCareLocation();
    }

    // 监听 event bus 事件
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach means no handler runs while the view
        // is off screen and the bus releases its reference to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        // Both heart animations are stopped on detach so that no looping Lottie animation keeps
        // running for a removed view.
        careAnim.cancelAnimation();
        careAnim.clearAnimation();

        careGuide.clearAnimation();
        careGuide.cancelAnimation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserChange(UserChangeEvent event) {
        refreshProfile();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignatureChange(SignatureChangeEvent event) {
        // Only the user's own page shows a signature change, so the event is ignored on other
        // users' pages or before any data is bound.
        if (scoreInfo == null || !scoreInfo.uid.equals(UserManager.getSelfUid()))
            return;

        scoreInfo.signature = event.signature;
        refreshSignature();
    }

    /**
     * 显示守护引导动画和提示
     */
    private void showCareGuide(UserScoreInfo scoreInfo) {
        // Clears any guide left from an earlier bind before deciding whether to show it again, so
        // rebinding to another user never leaves a stale animation.
        if (guideShown) {
            careGuide.setVisibility(INVISIBLE);
            careGuideTips.setVisibility(INVISIBLE);
            carePenal.setGuardIcon();
            careGuide.clearAnimation();
            careGuide.cancelAnimation();
        }
        guideShown = false;
        // The guide appears only when all three checks pass: the page belongs to someone else, the
        // viewer does not already care for them, and the "care_guide" preference is still true (it
        // defaults to true when unset).
        if (scoreInfo.uid.equals(UserManager.getSelfUid()))
            return;

        if (scoreInfo.socialInfo.isCared())
            return;

        if (!PrefManager.getInstance().getBoolean("care_guide", true))
            return;

        guideShown = true;
        careGuideTips.setVisibility(VISIBLE);

        // The panel's guard icon is hidden while the looping heart animation plays in its place,
        // and hideCareGuide restores it.
        carePenal.clearGuardIcon();
        careGuide.setVisibility(VISIBLE);
        careGuide.setAnimation("lottie/heart_jump.json");
        careGuide.loop(true);
        careGuide.playAnimation();
    }

    private void hideCareGuide() {
        if (!guideShown)
            return;

        careGuide.setVisibility(INVISIBLE);
        careGuideTips.setVisibility(INVISIBLE);

        carePenal.setGuardIcon();
        careGuide.clearAnimation();
        careGuide.cancelAnimation();
        guideShown = false;
        // Writing false makes the guide permanent history: every later showCareGuide call returns
        // at the preference check.
        PrefManager.getInstance().putBoolean("care_guide", false);

    }

    /**
     * 礼物增加会更新守护和列表展示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiftSendCallEvent(GiftSendEvent event) {
        if (scoreInfo == null || !scoreInfo.uid.equals(event.uid))
            return;

        // Charm and care count come straight from the event. On another user's page the recent
        // gift record is also updated; on the viewer's own page the shared charm level is updated
        // instead.
        scoreInfo.socialInfo.charm = event.charm;

        scoreInfo.socialInfo.updateCareNum(event.careNum);
        if (!scoreInfo.uid.equals(UserManager.getSelfUid())) {
            // 赠一个人则更新赠送信息
            scoreInfo.socialInfo.updateRecentGiftRecord(event.giftId, event.giftNum);
        } else {
            CharmLevelHelper.updateCharm(event.charm);
        }
        refreshCareInfo();
        profileView.bindCharm(scoreInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddBlockListEvent(BlockListEvent event) {
        if (scoreInfo == null || !scoreInfo.uid.equals(UserManager.getSelfUid()))
            return;
        //删除自己守护我的信息
        UserScoreInfo.SocialInfo.CareInfo careInfoResult = null;
        // Searches the bound user's care list for an entry from the blocked uid. If several
        // entries match, the last one is kept, and only that single entry is removed.
        for (UserScoreInfo.SocialInfo.CareInfo careInfo : scoreInfo.socialInfo.careList) {
            if (careInfo.uid.equals(event.uid)) {
                careInfoResult = careInfo;
            }

        }
        if (careInfoResult != null) {
            scoreInfo.socialInfo.careList.remove(careInfoResult);
        }

        refreshCareInfo();

    }

    /**
     * 刷新礼物列表/守护列表 的数据，用于界面刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCareView(CareListRefreshEvent refreshEvent) {
        if (scoreInfo == null || !scoreInfo.uid.equals(refreshEvent.uid))
            return;

        // type 1 replaces the care list and type 0 replaces the gift list. Any other type changes
        // no data but still refreshes the care views.
        if (refreshEvent.type == 1)
            scoreInfo.socialInfo.careList = refreshEvent.getCareList();
        else if (refreshEvent.type == 0)
            scoreInfo.socialInfo.giftInfos = refreshEvent.getGiftInfos();

        refreshCareInfo();

    }

    /**
     * 守护事件会更新被守护的信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCareEvent(CareEvent event) {

        // This runs before the uid check, so a care event for any user dismisses the guide and
        // stores the preference that keeps it hidden.
        hideCareGuide();

        if (scoreInfo == null || !event.uid.equals(scoreInfo.uid))
            return;

        refreshCareInfo();
    }

    @Override
    public void showLoading() {
        // One loading dialog is created lazily and reused for every later showLoading call;
        // hideLoading does nothing if it was never created.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        loadingDialog.show(getContext(), null, true);
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void refreshProfile() {
        profileView.bindBaseInfo(scoreInfo);
    }

    @Override
    public void refreshStatus() {
        profileView.bindFollowCount(scoreInfo);
        rightPenal.bindScoreInfo(scoreInfo);
    }

    public void refreshCareInfo() {
        carePenal.bind(scoreInfo.socialInfo);
        careView.bind(scoreInfo);
    }

    @Override
    public void refreshSignature() {
        // signContent.content always keeps the real signature (empty string when none), even when
        // setText shows placeholder text instead. Editing is disabled first and enabled again only
        // on the user's own page.
        String signature = scoreInfo.signature;

        signature = TextUtils.isEmpty(signature) ? "" : signature;

        signContent.content = signature;


        signContent.setEnabled(false);
        if (UserManager.getSelfUid().equals(scoreInfo.uid)) {

            signEditButton.setVisibility(VISIBLE);
            signContent.setEnabled(true);
            // An empty own signature shows the edit prompt and returns early, skipping the final
            // setText.
            if (TextUtils.isEmpty(signature)) {
                signContent.setText("点击编辑个性签名");
                return;

            }

        } else {
            signEditButton.setVisibility(GONE);
            if (TextUtils.isEmpty(signature)) {
                // On other users' pages an empty signature is replaced by the default placeholder
                // text, which is then shown by the final setText.
                signature = "这条蛇很懒,什么都没留下";
            }

        }

        signContent.setText(signature);
    }

    @Override
    public void showFriendSelector() {
        FriendSelectView selectView = new FriendSelectView(getContext());
        DialogUtil.showDialog(getContext(), selectView, 1);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void showUnfollowConfirm() {

        // Only confirming calls presenter.cancelFollow; cancelling does nothing.
        DialogUtil.showConfirmDialog(getContext(), null, "确定要取消关注Ta吗?", "确定", "取消", new ConfirmCallback() {
            @Override
            public void onConfirm() {
                presenter.cancelFollow();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void showCareRules() {

        String contentStr = "1.每日守护会增加自己对Ta的守护值、不增加魅力值；\n" +
                "2.送礼物会增加自己对Ta的守护值，同时增加Ta的魅力值。";

        // The care rules tip runs loadCareData when dismissed with "好的", so the presenter
        // continues its care flow only after the rules have been acknowledged.
        DialogUtil.showTipDialog(getContext(), contentStr, "好的", this::loadCareData);

    }

    final void loadCareData() {
        presenter.onCareRulesConfirmed();
    }

    @Override
    public void onCareViewToggle() {
        // When the care view is open, its guard button flashes and a CareViewRequestEvent for the
        // bound uid is posted. When it is closed, the panel plays its heart animation on careAnim
        // instead.
        if (careView.getVisibility() == VISIBLE) {
            careView.flashGuardButton();
            EventBus.getDefault().post(new CareViewRequestEvent(scoreInfo.uid));
        } else
            carePenal.playHeartAnimation(careAnim);
    }

    @Override
    public void showMoreDialog() {
        UserMoreView moreDialog = new UserMoreView(context);
        DialogUtil.showDialog(getContext(), moreDialog, 1);

    }

    @Override
    public int getShowFrom() {
        return showFrom;
    }


    /**
     * While the guide is active, its tips are hidden as long as the care view covers the page and
     * shown again when the view closes. Without an active guide, both callbacks do nothing.
     */
    UserCareView.StatusListener careListener = new UserCareView.StatusListener() {
        @Override
        public void onShow() {


            if (guideShown) {
                careGuideTips.setVisibility(INVISIBLE);
            }

        }

        @Override
        public void onHide() {

            if (guideShown) {
                careGuideTips.setVisibility(VISIBLE);
            }
        }
    };
}
