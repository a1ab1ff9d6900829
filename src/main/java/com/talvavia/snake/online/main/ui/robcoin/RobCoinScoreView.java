/*
 * Displays the user's happy coin total and apple (diamond) count, each with a tap area that buys
 * more, and keeps both numbers current through EventBus. The constructor fills the counts from
 * GameDataManager and UserManager. ScoreChangeEvent and CoinRefreshEvent then update the text and
 * write the new values back to those stores. A successful apple purchase posts a ScoreChangeEvent,
 * which reaches this view and any other subscriber.
 */
package com.talvavia.snake.online.main.ui.robcoin;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.model.entity.AppleInfo;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.helper.click.ClickListener;
import com.talvavia.snake.module.event.CoinRefreshEvent;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.module.data.robcoin.GameDataManager;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.pay.manager.PayManager;
import com.talvavia.snake.module.pay.callback.PayCallback;
import com.talvavia.snake.online.robcoin.event.ScoreChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RobCoinScoreView extends LinearLayout {

    private RelativeLayout happyCoinBuyLayout;
    private RelativeLayout appleBuyLayout;

    private TextView robCoinText;
    private TextView appleCountText;

    public RobCoinScoreView(Context context) {
        this(context, null);
    }

    public RobCoinScoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        initViews();
        // The counts are filled at construction, before the view is attached and registered, so
        // stored values appear without waiting for an event.
        refreshCounts();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.robcoin_score_layout, this, true);
        happyCoinBuyLayout = (RelativeLayout) findViewById(R.id.relay_buy_happy_coin);
        appleBuyLayout = (RelativeLayout) findViewById(R.id.relay_buy_apple);

        robCoinText = (TextView) findViewById(R.id.tv_income);
        appleCountText = (TextView) findViewById(R.id.tv_apple_count);

        happyCoinBuyLayout.setOnClickListener(clickListener);
        appleBuyLayout.setOnClickListener(clickListener);
    }

    private void refreshCounts() {
        robCoinText.setText(RobCoinUtils.formatCoin(GameDataManager.getInstance().getTotalHappyCoin()));
        appleCountText.setText(String.valueOf(UserManager.getDiamondCount()));
    }

    private ClickListener clickListener = new ClickListener() {
        @Override
        public void onClicked(View v) {
            if (v == happyCoinBuyLayout) {
                showBuyHappyCoinDialog();
            } else if (v == appleBuyLayout) {
                buyApple();
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister on detach, so events reach this view only while it is
        // attached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onScoreChange(ScoreChangeEvent event) {
        if (!TextUtils.isEmpty(event.happyCoin)) {
            setRobCoinCount(event.happyCoin);

            GameDataManager.getInstance().setTotalHappyCoin(event.happyCoin);
            UserManager.setHappyCoin(event.happyCoin);

        }

        if (!TextUtils.isEmpty(event.diamondCount)) {
            setUserDiamondCount(event.diamondCount);
            UserManager.setDiamondCount(Integer.parseInt(event.diamondCount));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCoinRefreshEvent(CoinRefreshEvent event) {
        setUserDiamondCount(String.valueOf(UserManager.getDiamondCount()));
        setRobCoinCount(UserManager.getHappyCoin());
        GameDataManager.getInstance().setTotalHappyCoin(UserManager.getHappyCoin());
    }

    public void showBuyHappyCoinDialog() {
        BuyHappyCoinDialog dialog = new BuyHappyCoinDialog(getContext());
        DialogUtil.showDialog(getContext(), dialog, 1);
    }

    void buyApple() {
        // Only success posts an event. That event is built from an empty string and the diamond
        // count UserManager reports at callback time, and onScoreChange skips empty fields. A
        // failure only shows the error message in a toast.
        PayManager.buyApple(getContext(), new PayCallback() {
            @Override
            public void onSuccess(AppleInfo payResult) {
                //购买成功通知
                EventBus.getDefault().post(ScoreChangeEvent.create("",
                        String.valueOf(UserManager.getDiamondCount())));
            }

            @Override
            public void onFail(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        });
    }

    public void setRobCoinCount(String count) {
        robCoinText.setText(RobCoinUtils.formatCoin(count));
    }

    public void setUserDiamondCount(String count) {
        appleCountText.setText(count);
    }
}
