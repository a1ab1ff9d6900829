package com.talvavia.snake.online.main.ui.robcoin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.talvavia.snake.R;
import com.talvavia.snake.module.home.consume.article.RobCoinStoreView;
import com.talvavia.snake.module.main.event.jump.OpenStoreEvent;
import com.talvavia.snake.online.main.OGameActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The rob-coin lobby inside OGameActivity: its main view (RobCoinMainView, a direct child) picks a
 * site, then the container asks the match server for a rob-coin game. The lobby's store button
 * opens the rob-coin store over it.
 */
public class RobCoinContainer extends FrameLayout {
    private RobCoinStoreView storeView;

    public RobCoinContainer(Context context) {
        this(context, null);
    }

    public RobCoinContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.robcoin_container, this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 欢乐币商城, over the lobby
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenStore(OpenStoreEvent event) {
        if (event.storeType != OpenStoreEvent.StoreType.ROBCOIN_STORE) {
            return;
        }
        closeStore();
        storeView = new RobCoinStoreView(getContext());
        storeView.setOpenTab(event.openTab);
        addView(storeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Back: the store closes first; true when it was open.
     */
    public boolean closeStore() {
        if (storeView == null) {
            return false;
        }
        removeView(storeView);
        storeView = null;
        return true;
    }

    /**
     * A site was picked (GameDataManager.robCoinSite holds it).
     */
    public void onSiteSelected() {
        if (getContext() instanceof OGameActivity) {
            ((OGameActivity) getContext()).startMatching(OGameActivity.MODE_ROB_COIN);
        }
    }
}
