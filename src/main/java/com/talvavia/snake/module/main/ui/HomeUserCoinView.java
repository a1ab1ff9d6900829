/*
 * Shows three tappable counters for gold, apples and happy coins, read from UserManager and kept
 * current through EventBus while the view is attached. A single ClickListener tells the taps apart
 * by which view was tapped: gold opens sharing, apples open the payment flow and happy coins open
 * the purchase dialog. refreshCoins reads all three counts at once, whereas ScoreChangeEvent
 * updates only the fields it carries.
 */
package com.talvavia.snake.module.main.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.model.entity.AppleInfo;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.helper.click.ClickListener;
import com.talvavia.snake.helper.click.PressEffectHelper;
import com.talvavia.snake.module.event.CoinRefreshEvent;
import com.talvavia.snake.module.event.UserChangeEvent;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.home.share.ShareHelper;
import com.talvavia.snake.module.pay.manager.PayManager;
import com.talvavia.snake.module.pay.callback.PayCallback;
import com.talvavia.snake.online.robcoin.event.ScoreChangeEvent;
import com.talvavia.snake.online.main.ui.robcoin.BuyHappyCoinDialog;
import com.talvavia.snake.online.main.ui.robcoin.RobCoinUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Top bar showing gold, apple and happy-coin counts. It refreshes on CoinRefreshEvent,
 * UserChangeEvent (any change of the user, e.g. coins of a sign-in or a mail), ScoreChangeEvent
 * and after a successful apple purchase.
 */
public class HomeUserCoinView extends FrameLayout {

    private RelativeLayout goldLay;
    private TextView goldCountTv;
    private RelativeLayout appleLay;
    private TextView appleCountTv;

    //开心币
    private RelativeLayout happyCoinLay;
    /**
     * Shows the happy-coin count, always formatted through RobCoinUtils.formatCoin.
     */
    private TextView incomeTv;


    public HomeUserCoinView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public HomeUserCoinView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.user_coin_view, this);
        goldLay = (RelativeLayout) findViewById(R.id.gold_lay);
        goldCountTv = (TextView) findViewById(R.id.gold_count_tx);
        appleLay = (RelativeLayout) findViewById(R.id.apple_lay);
        appleCountTv = (TextView) findViewById(R.id.apple_count_tx);

        happyCoinLay = (RelativeLayout) findViewById(R.id.relay_buy_happy_coin);
        incomeTv = (TextView) findViewById(R.id.tv_income);

        // clickListener is a field initializer; those run before the constructor body, so it is
        // already set when initViews runs.
        goldLay.setOnClickListener(clickListener);
        appleLay.setOnClickListener(clickListener);
        happyCoinLay.setOnClickListener(clickListener);

        // Press feedback is added only to the gold and apple areas.
        PressEffectHelper.apply(goldLay);
        PressEffectHelper.apply(appleLay);

        // Fills the counts during construction, before any event arrives.
        refreshCoins();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached and unregistered on detach, so a detached view receives
        // no events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshCoinEvent(CoinRefreshEvent event) {
        refreshCoins();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserChange(UserChangeEvent event) {
        refreshCoins();
    }

    /**
     * No threadMode is given, so EventBus calls this on the posting thread, unlike the other two
     * handlers.
     */
    @Subscribe
    public void onScoreChange(ScoreChangeEvent event) {
        // 更新开心币、苹果数量
        if (!TextUtils.isEmpty(event.robCoinCount)) {
            setRobCoinCount(event.robCoinCount);
        }
        if (!TextUtils.isEmpty(event.appleCount)) {
            appleCountTv.setText(event.appleCount);
        }
    }

    private void refreshCoins() {
        goldCountTv.setText(String.valueOf(UserManager.getGoldCount()));
        appleCountTv.setText(String.valueOf(UserManager.getAppleCount()));
        setRobCoinCount(UserManager.getRobCoinCount());
    }

    /**
     * Public so callers can pass a count string directly; it is formatted the same way as in
     * refreshCoins.
     */
    public void setRobCoinCount(String str) {
        incomeTv.setText(RobCoinUtils.formatCoin(str));
    }

    public void openRobCoin() {
        BuyHappyCoinDialog buyCoinDialog = new BuyHappyCoinDialog(getContext());
        DialogUtil.showDialog(getContext(), buyCoinDialog, 1);
    }

    public void setHappyCoinVisibility(boolean isVisibility) {
        // GONE rather than INVISIBLE, so the hidden area gives up its layout space.
        happyCoinLay.setVisibility(isVisibility ? VISIBLE : GONE);
    }


    ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v == goldLay) {
                openShare();
            } else if (v == happyCoinLay) {
                openRobCoin();
            } else if (v == appleLay) {
                // Only a successful purchase re-reads the counts; a failure shows the tip as a
                // toast and leaves the counts unchanged.
                PayManager.showPay(HomeUserCoinView.this.getContext(), new PayCallback() {
                    @Override
                    public void onSuccess(AppleInfo info) {
                        refreshCoins();
                    }

                    @Override
                    public void onFail(String tip) {
                        ToastUtil.show(tip);
                    }
                });
            }
        }
    };

    private void openShare() {
        ShareHelper.open(getContext());
    }
}
