/*
 * Home-screen bar with the user's gold, apple and rob-coin counts. Values come from UserManager at
 * construction and on each RefreshCoinEvent, while a RobCoinEvent can change the rob-coin or apple
 * figure alone. The three areas share one click listener that picks an action by view identity.
 * Gold opens sharing, the happy-coin area opens the rob-coin dialog, and apples open the pay
 * dialog, refreshing the counts after a successful purchase. EventBus delivery runs only while the
 * view is attached.
 */
package com.talvavia.snake.module.home.main.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.helper.dialog.DialogHelper;
import com.talvavia.snake.helper.share.ShareHelper;
import com.talvavia.snake.lib.util.common.ViewUtil;
import com.talvavia.snake.helper.click.OnSingleClickListener;
import com.talvavia.snake.model.event.RefreshCoinEvent;
import com.talvavia.snake.model.entity.AppleInfo;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.module.pay.dialog.PayDialogHelper;
import com.talvavia.snake.module.pay.callback.ApplePayCallback;
import com.talvavia.snake.online.game.event.RobCoinEvent;
import com.talvavia.snake.online.robcoin.ui.RobCoinDialog;
import com.talvavia.snake.online.robcoin.ui.RobCoinFormatter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description : 首页用户点券信息
 */

public class HomeUserCoinView extends FrameLayout {

    private RelativeLayout goldLay;
    private TextView goldCountTx;
    private RelativeLayout appleLay;
    private TextView appleCountTx;
    private RelativeLayout happyCoinLay;
    private TextView incomeTx;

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
        goldCountTx = (TextView) findViewById(R.id.gold_count_tx);
        appleLay = (RelativeLayout) findViewById(R.id.apple_lay);
        appleCountTx = (TextView) findViewById(R.id.apple_count_tx);
        happyCoinLay = (RelativeLayout) findViewById(R.id.relay_buy_happy_coin);
        incomeTx = (TextView) findViewById(R.id.tv_income);

        // clickListener is a field initializer, which runs right after super() and before
        // initViews, so it is already set here.
        goldLay.setOnClickListener(clickListener);
        appleLay.setOnClickListener(clickListener);
        happyCoinLay.setOnClickListener(clickListener);

        ViewUtil.disableClip(goldLay);
        ViewUtil.disableClip(appleLay);

        refreshCoins();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so events stop once the view leaves
        // the window.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新用户点券
     *
     * @param event 刷新用户点券事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshCoinEvent(RefreshCoinEvent event) {
        refreshCoins();
    }

    /**
     * 友乐积分、苹果数量变化
     *
     * @param event 分数变化事件，值为 -1 的项不更新
     */
    @Subscribe
    public void onScoreChange(RobCoinEvent event) {
        // With no threadMode, this runs on whatever thread posted the event, and the text views
        // are set right there.
        if (event.robCoin != -1L) {
            setRobCoinCount(event.robCoin);
        }
        if (event.appleCount != -1) {
            appleCountTx.setText(String.valueOf(event.appleCount));
        }
    }

    /**
     * Reads all three counts afresh from UserManager; rob coins go through setRobCoinCount so both
     * update paths share one format.
     */
    private void refreshCoins() {
        goldCountTx.setText(String.valueOf(UserManager.getGoldCount()));
        appleCountTx.setText(String.valueOf(UserManager.getAppleCount()));
        setRobCoinCount(UserManager.getRobCoin());
    }

    /**
     * 更新友乐积分
     *
     * @param newCount 最新的友乐积分
     */
    public void setRobCoinCount(long newCount) {
        incomeTx.setText(RobCoinFormatter.format(newCount));
    }

    public void showRobCoinDialog() {
        RobCoinDialog dialog = new RobCoinDialog(getContext());
        DialogHelper.show(getContext(), dialog, 1);
    }

    public void setHappyCoinVisibility(boolean shown) {
        // GONE also removes the area's space from the layout, unlike INVISIBLE.
        happyCoinLay.setVisibility(shown ? VISIBLE : GONE);
    }

    private void openShare() {
        ShareHelper.open(getContext());
    }

    OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // Matches by identity against the three views found in initViews; any other view does
            // nothing.
            if (v == goldLay) {
                openShare();
            } else if (v == happyCoinLay) {
                showRobCoinDialog();
            } else if (v == appleLay) {
                // Only success refreshes the counts; a failure leaves them as they were.
                PayDialogHelper.showPayDialog(getContext(), new ApplePayCallback() {
                    @Override
                    public void onSuccess(AppleInfo apple_shop) {
                        refreshCoins();
                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });
            }
        }
    };


}
