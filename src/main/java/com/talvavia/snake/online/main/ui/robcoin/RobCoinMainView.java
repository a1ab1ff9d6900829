/*
 * Main screen of the coin-grab mode, showing three sites with their entry fee, coin limits and
 * open hours, taken from the account's RobCoinConfig. A site tap passes through the time-window
 * check and the coin-range check. It then reaches enterSite, which stores the chosen site in
 * GameDataManager and calls onSiteSelected on the parent, which must be a RobCoinContainer. Each
 * attach to a window requests rank data, and when it loads it fills the rank and score panels and
 * shows any pending low-coin tip. A looping alpha animation runs while the view is attached, and a
 * first-time guide overlay may be added at construction.
 */
package com.talvavia.snake.online.main.ui.robcoin;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.config.robcoin.RobCoinConfig;
import com.talvavia.snake.config.robcoin.RobCoinSiteCate;
import com.talvavia.snake.config.robcoin.RobCoinTime;
import com.talvavia.snake.entity.RobCoinRankInfo;
import com.talvavia.snake.helper.click.PressEffectHelper;
import com.talvavia.snake.helper.click.ClickListener;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.helper.image.ImageLoader;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.main.event.jump.OpenStoreEvent;
import com.talvavia.snake.module.account.AccountManager;
import com.talvavia.snake.module.data.robcoin.GameDataManager;
import com.talvavia.snake.module.net.callback.LoginCallbackHolder;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.online.main.OGameActivity;
import com.talvavia.snake.online.main.ui.robcoin.guide.RobCoinGuideView;

import org.greenrobot.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 抢金币界面
 */

public class RobCoinMainView extends FrameLayout {
    private ImageView backButton;
    private ImageView ruleButton;
    private ImageView lightView;
    private ImageView storeButton;
    private ImageView newSiteBg;
    private ImageView middleSiteBg;
    private ImageView highSiteBg;
    private TextView enterFeeNew;
    private TextView enterLimitNew;
    private TextView enterFeeMiddle;
    private TextView enterLimitMiddle;
    private TextView enterFeeHigh;
    private TextView enterLimitHigh;
    private TextView limitTimeText;
    private TextView newSiteLabel;
    private TextView middleSiteLabel;
    private TextView highSiteLabel;
    private FrameLayout newSiteFrame;
    private FrameLayout middleSiteFrame;
    private FrameLayout highSiteFrame;

    private RobCoinRankView rankView;
    private RobCoinScoreView scoreView;
    private Context context;
    private RobCoinDialog dialog;
    private ObjectAnimator lightAnimator;

    /**
     * 点击场次事件
     */
    private ClickListener siteClickListener = new ClickListener() {
        @Override
        public void onClicked(View v) {

            if (!isInTimeWindow()) {
                return;
            }
            if (!canEnterSite(v)) {
                return;
            }

            List<RobCoinSiteCate> robCoinSiteCateList = AccountManager.getInstance().getRobCoinConfig()
                    .robCoinSiteCateList;

            if (v == newSiteFrame) {
                enterSite(1, robCoinSiteCateList.get(0));
            } else if (v == middleSiteFrame) {
                enterSite(2, robCoinSiteCateList.get(1));
            } else if (v == highSiteFrame) {
                enterSite(3, robCoinSiteCateList.get(2));
            }
        }
    };

    public RobCoinMainView(@NonNull Context context) {
        this(context, null);
    }

    public RobCoinMainView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // initViews must run before bindSiteInfo, because bindSiteInfo writes into the views that
        // initViews looks up.
        initViews();
        bindSiteInfo();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.robcoin_main_layout, this, true);

        backButton = (ImageView) findViewById(R.id.iv_back);
        ruleButton = (ImageView) findViewById(R.id.iv_robcoin_rule);
        lightView = (ImageView) findViewById(R.id.iv_light_second);
        storeButton = (ImageView) findViewById(R.id.robcoin_store);
        newSiteBg = (ImageView) findViewById(R.id.iv_new_bg);
        middleSiteBg = (ImageView) findViewById(R.id.iv_middle_bg);
        highSiteBg = (ImageView) findViewById(R.id.iv_high_bg);
        enterFeeNew = (TextView) findViewById(R.id.tv_enter_fee_new);
        enterLimitNew = (TextView) findViewById(R.id.tv_enter_limit_new);
        enterFeeMiddle = (TextView) findViewById(R.id.tv_enter_fee_middle);
        enterLimitMiddle = (TextView) findViewById(R.id.tv_enter_limit_middle);
        enterFeeHigh = (TextView) findViewById(R.id.tv_enter_fee_high);
        enterLimitHigh = (TextView) findViewById(R.id.tv_enter_limit_high);
        limitTimeText = (TextView) findViewById(R.id.tv_limit_time);
        newSiteLabel = (TextView) findViewById(R.id.tv_new_site_label);
        middleSiteLabel = (TextView) findViewById(R.id.tv_middle_site_label);
        highSiteLabel = (TextView) findViewById(R.id.tv_high_site_label);
        newSiteFrame = (FrameLayout) findViewById(R.id.frame_new_site);
        middleSiteFrame = (FrameLayout) findViewById(R.id.frame_middle_site);
        highSiteFrame = (FrameLayout) findViewById(R.id.frame_high_site);
        rankView = (RobCoinRankView) findViewById(R.id.robcoin_rank_view);
        scoreView = (RobCoinScoreView) findViewById(R.id.robcoin_rt_panel);

        newSiteFrame.setOnClickListener(siteClickListener);
        middleSiteFrame.setOnClickListener(siteClickListener);
        highSiteFrame.setOnClickListener(siteClickListener);

        backButton.setOnClickListener(this::onBackClick);
        ruleButton.setOnClickListener(this::onRuleClick);
        storeButton.setOnClickListener(RobCoinMainView::onStoreClick);
        PressEffectHelper.apply(storeButton);
        PressEffectHelper.apply(newSiteFrame);
        PressEffectHelper.apply(middleSiteFrame);
        PressEffectHelper.apply(highSiteFrame);

        // The animator starts here during construction and is started again in onAttachedToWindow
        // after a detach has cancelled it.
        startLightAnimation();
        showGuideIfNeeded();
    }

    final void onBackClick(View v) {
        enterGame();
    }

    final void onRuleClick(View v) {
        showRechargeDialog();
    }

    static void onStoreClick(View v) {
        EventBus.getDefault().post(new OpenStoreEvent(OpenStoreEvent.StoreType.ROBCOIN_STORE));
    }

    private void startLightAnimation() {
        lightAnimator = ObjectAnimator.ofFloat(lightView, "alpha", 1f, 0f, 1f);
        lightAnimator.setDuration(2000);
        lightAnimator.setRepeatCount(ValueAnimator.INFINITE);
        lightAnimator.start();
    }

    /**
     * The guide is shown only while the first-show flag is set and the player's coins do not
     * exceed the first site's upper limit. When the player has more coins than that, the flag is
     * marked shown without showing the guide.
     */
    private void showGuideIfNeeded() {
        boolean isFirstTipsShow = UserManager.isRobCoinGuideFirstShow();
        if (isFirstTipsShow) {
            long myCoin = GameDataManager.getInstance().getCoinCount();
            long enterLimit = Long.parseLong(
                    AccountManager.getInstance().getRobCoinConfig().robCoinSiteCateList.get(0).upperLimit);

            if (enterLimit >= myCoin) {
                showGuide();
            } else {
                UserManager.markRobCoinGuideShown();
            }
        }
    }

    /**
     * Shows a low-coin tip at most once per request, because needLowLimitTip is cleared right
     * after the tip. The shortfall is the site's lower limit minus current coins, cut to an int.
     * For example, a lowLimit of "500" with 320 coins gives 180.
     */
    private void showPendingReward() {
        GameDataManager gameDataManager = GameDataManager.getInstance();
        if (gameDataManager.needLowLimitTip) {
            float curCoin = gameDataManager.getCoinCount();
            float lowLimit = Float.parseFloat(gameDataManager.robCoinSite.lowLimit);

            RobCoinUtils.showCoinShortageTip(getContext(), (int) (lowLimit - curCoin), gameDataManager.robCoinSite.lowLimit);
            gameDataManager.needLowLimitTip = false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rank data is fetched again on every attach, not only once.
        requestRankInfo();
        // The isStarted check avoids restarting an animator that is already running.
        if (lightAnimator != null && !lightAnimator.isStarted()) {
            lightAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animation repeats forever, so it is cancelled on detach to stop it running while off
        // screen.
        if (lightAnimator != null) {
            lightAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * 填充数据
     */
    private void bindSiteInfo() {
        RobCoinConfig robCoinConfig = AccountManager.getInstance().getRobCoinConfig();
        RobCoinTime robCoinTime = robCoinConfig.robCoinTime;
        List<RobCoinSiteCate> robCoinSiteCateList = robCoinConfig.robCoinSiteCateList;

        limitTimeText.setText(String.format (Locale.getDefault()
                , "限时开放：%s-%s", robCoinTime.startTime, robCoinTime.endTime));

        // Site details are filled only when the list has exactly three entries. Otherwise those
        // texts and images keep their layout defaults, while the open-hours text is still set
        // above.
        if (robCoinSiteCateList != null && robCoinSiteCateList.size() == 3) {

            RobCoinSiteCate site0 = robCoinSiteCateList.get(0);
            ImageLoader.loadWithPlaceholder(
                    site0.siteImage,
                    newSiteBg,
                    R.drawable.robcoin_home_new_site, 0);
            newSiteLabel.setText(site0.name);
            enterFeeNew.setText(String.format(Locale.getDefault()
                    , "入场费:%s", RobCoinUtils.formatCoin(site0.enterFee)));
            setLimitText(enterLimitNew, site0);


            RobCoinSiteCate site1 = robCoinSiteCateList.get(1);
            ImageLoader.loadWithPlaceholder(
                    site1.siteImage,
                    middleSiteBg,
                    R.drawable.robcoin_home_middle_site, 0);
            middleSiteLabel.setText(site1.name);
            enterFeeMiddle.setText(String.format (Locale.getDefault()
                    , "入场费:%s", RobCoinUtils.formatCoin(site1.enterFee)));
            setLimitText(enterLimitMiddle, site1);

            RobCoinSiteCate site2 = robCoinSiteCateList.get(2);
            ImageLoader.loadWithPlaceholder(
                    site2.siteImage,
                    highSiteBg,
                    R.drawable.robcoin_home_high_site, 0);
            highSiteLabel.setText(site2.name);
            enterFeeHigh.setText(String.format (Locale.getDefault()
                    , "入场费:%s", RobCoinUtils.formatCoin(site2.enterFee)));
            setLimitText(enterLimitHigh, site2);

        }
    }

    /**
     * An upper limit of "-1" means the site has no cap and is shown as "lowLimit and above". Any
     * other value is shown as a low-to-high range.
     */
    private void setLimitText (TextView enterLimitNew, RobCoinSiteCate site0) {
        if ("-1".equals(site0.upperLimit)) {
            enterLimitNew.setText(String.format (Locale.getDefault()
                    , "入场限制:%s以上", RobCoinUtils.formatCoin(site0.lowLimit)));
        } else {
            enterLimitNew.setText(String.format (Locale.getDefault()
                    , "入场限制:%s-%s", RobCoinUtils.formatCoin(site0.lowLimit), RobCoinUtils.formatCoin(site0.upperLimit)));
        }
    }

    /**
     * 请求排名信息
     */
    private void requestRankInfo() {
        // A failed request is ignored, so the panels keep whatever they showed before.
        GameDataManager.getInstance().requestRankInfo(new LoginCallbackHolder.Callback<RobCoinRankInfo>() {
            @Override
            public void onSuccess(RobCoinRankInfo result, String msgEx) {
                onRankInfoLoaded (result);
            }

            @Override
            public void onFail(String msgEx) {}
        });
    }

    /**
     * 判断是否在开放时间
     */
    boolean isInTimeWindow() {
        // 判断时间段
        boolean reachTime = true;
        // Returns true while the current clock time lies in the configured daily window. Otherwise
        // it shows a toast with the configured times and returns false.
        RobCoinConfig randDuelConfig = AccountManager.getInstance().getRobCoinConfig();
        String startTime = randDuelConfig.robCoinTime.startTime;
        String endTime = randDuelConfig.robCoinTime.endTime;

        // Times longer than five characters have their first two characters dropped, so only the
        // last part is parsed as HH:mm.
        if(startTime.length() > 5){
            startTime = startTime.substring(2, startTime.length());
        }
        if(endTime.length() > 5){
            endTime = endTime.substring(2, endTime.length());
        }

        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        try {

            // The current time is formatted and parsed back, so that all three values are times of
            // day on the same base date and can be compared.
            long currentTime = formatter.parse(formatter.format(new Date())).getTime();
            long start = formatter.parse(startTime).getTime();
            long end = formatter.parse(endTime).getTime();

            // 判断是否跨天
            if (end < start) {
                reachTime = !(currentTime >= end && currentTime < start);
            } else {
                reachTime = (currentTime >= start && currentTime < end);
            }

        } catch (ParseException e) {
            e.printStackTrace();
            reachTime = false;
        }

        if (!reachTime) {
            ToastUtil.show(String.format (Locale.getDefault(), "不在开启时段，赏金模式在每日%s-%s开放",
                    randDuelConfig.robCoinTime.startTime, randDuelConfig.robCoinTime.endTime));
        }
        return reachTime;
    }

    /**
     * 能否点击按钮
     */
    boolean canEnterSite(View v) {
        boolean canEnter;
        List<RobCoinSiteCate> robCoinSiteCateList = AccountManager.getInstance().getRobCoinConfig()
                .robCoinSiteCateList;

        if (v == newSiteFrame) {
            canEnter = false;
            if (!TextUtils.isEmpty(GameDataManager.getInstance().getCoinText())) {
                RobCoinSiteCate robCoinSiteCate0 = robCoinSiteCateList.get(0);
                float lowLimit = Float.parseFloat(robCoinSiteCate0.lowLimit);
                float upperLimit = Float.parseFloat(robCoinSiteCate0.upperLimit);
                float coinNum = Float.parseFloat(GameDataManager.getInstance().getCoinText());

                if (coinNum < lowLimit) {
                    RobCoinUtils.showCoinShortageTip(getContext(), (int) (lowLimit - coinNum), robCoinSiteCate0.lowLimit);
                    canEnter = false;
                } else {
                    canEnter = true;
                }

                // This check runs even after the shortage check, so canEnter can be reset to false
                // here.
                if (coinNum > upperLimit) {
                    showInsufficientDialog(0);
                    canEnter = false;
                }
            }
        } else if (v == middleSiteFrame) {
            canEnter = canEnterSiteAt(robCoinSiteCateList, 1);
        } else if (v == highSiteFrame) {
            canEnter = canEnterSiteAt(robCoinSiteCateList, 2);
        } else {
            canEnter = true;
        }

        return canEnter;
    }

    /**
     * A negative limit switches off that side of the check. Both checks run, but they cannot both
     * fail for a normal low-to-high range. For example, with limits 1000 to 5000 and 6000 coins,
     * the over-limit dialog for this index appears and false is returned.
     */
    private boolean canEnterSiteAt(List<RobCoinSiteCate> robCoinSiteCateArray, int index) {
        boolean canEnter = true;

        RobCoinSiteCate robCoinSiteCate = robCoinSiteCateArray.get(index);
        float lowLimit = Float.parseFloat(robCoinSiteCate.lowLimit);
        float upperLimit = Float.parseFloat(robCoinSiteCate.upperLimit);
        // With no coin text yet, the site is refused with no message.
        if (TextUtils.isEmpty(GameDataManager.getInstance().getCoinText())) {
            return false;
        }
        float coinNum = Float.parseFloat(GameDataManager.getInstance().getCoinText());

        if (lowLimit >= 0 && coinNum < lowLimit) {
            RobCoinUtils.showCoinShortageTip(getContext(), (int) (lowLimit - coinNum), robCoinSiteCate.lowLimit);
            canEnter = false;
        }
        if (upperLimit >= 0 && coinNum > upperLimit) {
            showInsufficientDialog(index);
            canEnter = false;
        }
        return canEnter;
    }

    /**
     * 显示欢乐币超出场次上限提示框
     */
    private void showInsufficientDialog(final int index) {
        // The dialog is kept in a field so that the button listeners, created before show returns,
        // can dismiss it.
        dialog = new RobCoinDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage(String.format(
                        Locale.getDefault()
                        , "您有%s欢乐币，太富有了，请去更高级的赛场吧"
                        , RobCoinUtils.formatCoin(GameDataManager.getInstance().getCoinText())))
                .setNegativeButton("取消", new ClickListener() {
                    @Override
                    public void onClicked(View v) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("快速前往", new ClickListener() {
                    @Override
                    public void onClicked(View v) {
                        // The jump happens before dismiss, so the next site is entered while the
                        // dialog is still closing.
                        jumpToNextSite (index);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 快速前往更高的场次
     */
    void jumpToNextSite(int index) {
        List<RobCoinSiteCate> robCoinSiteCateList = AccountManager.getInstance().getRobCoinConfig()
                .robCoinSiteCateList;
        int nextIndex = index + 1;

        // 超出可进入的最高的场次，则返回
        if (nextIndex >= robCoinSiteCateList.size()) {
            return;
        }

        float curCoin = Float.parseFloat(GameDataManager.getInstance().getCoinText());

        RobCoinSiteCate nextSite = robCoinSiteCateList.get(nextIndex);

        for (; nextIndex < robCoinSiteCateList.size(); nextIndex++) {
            nextSite = robCoinSiteCateList.get(nextIndex);
            // 符合当前场次的进入上下限
            if (curCoin >= Float.parseFloat(nextSite.lowLimit)
                    && ("-1".equals(nextSite.upperLimit) || curCoin <= Float.parseFloat(nextSite.upperLimit))) {
                enterSite(nextIndex + 1, nextSite);
                return;
            }
        }
    }

    /**
     * 返回大厅
     */
    private void enterGame() {
        // Only an OGameActivity context can leave. beginExit runs at once, and finishExit runs
        // 2000 ms later on this view's handler.
        if (getContext() instanceof OGameActivity) {
            final OGameActivity activity = (OGameActivity) getContext();
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.finishExit();
                }
            }, 2000);
            activity.beginExit();
        }
    }

    /**
     * 刷新排行信息
     */
    void onRankInfoLoaded(RobCoinRankInfo robCoinRankInfo) {
        rankView.setRobCoinRankInfo(robCoinRankInfo);
        scoreView.setRobCoinCount(robCoinRankInfo.totalHappyCoin);
        scoreView.setUserDiamondCount(String.valueOf(UserManager.getDiamondCount()));

        showPendingReward();
    }

    /**
     *显示新手引导
     */
    private void showGuide() {
        final RobCoinGuideView guideView = new RobCoinGuideView(context);
        addView(guideView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        post(new Runnable() {
            @Override
            public void run() {
                int[] location = {0, 0};
                newSiteFrame.getLocationInWindow(location);
                guideView.setSiteTarget(location, highSiteFrame.getMeasuredWidth(), highSiteFrame.getMeasuredHeight(), new ClickListener() {
                    @Override
                    public void onClicked(View v) {
                        List<RobCoinSiteCate> robCoinSiteCateList = AccountManager.getInstance().getRobCoinConfig()
                                .robCoinSiteCateList;
                        enterSite(1, robCoinSiteCateList.get(0));
                    }
                });

                backButton.getLocationInWindow(location);
                guideView.setBackTarget(location, backButton.getMeasuredWidth(), backButton.getMeasuredHeight(), new ClickListener() {
                    @Override
                    public void onClicked(View v) {
                        enterGame();
                    }
                });

                guideView.show();
            }
        });
    }

    /**
     * Stores the chosen site and its one-based index in the shared GameDataManager before
     * notifying the parent, so the parent can read them in onSiteSelected. The cast assumes this
     * view's direct parent is a RobCoinContainer.
     */
    private void enterSite(int index, RobCoinSiteCate robCoinSiteCate) {
        RobCoinContainer robCoinContainer = (RobCoinContainer) getParent();
        GameDataManager gameDataManager = GameDataManager.getInstance();
        gameDataManager.robCoinSiteIndex = index;
        gameDataManager.robCoinSite = robCoinSiteCate;
        robCoinContainer.onSiteSelected();
    }

    /**
     * Opened by the rule button and shown with a transparent style that does not dim the screen.
     */
    private void showRechargeDialog() {
        RechargeDialog rechargeDialog = new RechargeDialog(getContext());
        DialogUtil.showDialog(getContext(), rechargeDialog, 0, null, null,
                false, false, true, R.style.dialog_transparent_no_dim);
    }
}
