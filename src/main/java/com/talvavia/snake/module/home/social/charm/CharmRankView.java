/*
 * Hosts the charm leaderboard screen. It seeds one CharmRankData from the manager's cached list
 * and the user's own cached rank, then hands that same object to the list presenter and the
 * own-rank presenter, so all of them read shared state. The presenters report back through the
 * contract callbacks. Each load result, error or tab switch re-renders the own-rank view, the star
 * plaque and the own-rank presenter for the current tab. show() starts a rank load, and hide()
 * stops the star animation before hiding.
 */
package com.talvavia.snake.module.home.social.charm;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.talvavia.snake.R;
import com.talvavia.snake.helper.loading.LoadingDialogHelper;
import com.talvavia.snake.module.home.social.charm.component.MyRankPresenter;
import com.talvavia.snake.module.home.social.charm.component.MyRankView;
import com.talvavia.snake.module.home.social.charm.component.RankTabHost;
import com.talvavia.snake.module.home.social.charm.component.StarView;
import com.talvavia.snake.model.manager.charm.CharmRankManager;
import com.talvavia.snake.online.main.ui.dialog.OnlineTipDialog;
import com.talvavia.snake.widget.tab.BaseTabView.OnTabChangeListener;

/**
 * 魅力排行榜主界面
 */
public class CharmRankView extends FrameLayout implements CharmRankContract.Callback, OnTabChangeListener {
    // 排榜数据
    CharmRankData rankData;

    // 列表选项卡
    RankTabHost tabHost;

    // 顶部的星星牌匾
    StarView starView;

    // 我的排名
    MyRankView myRankView;

    // 排行榜表格
    RankListPresenter rankListPresenter;

    // 我的排名
    MyRankPresenter myRankPresenter;

    private LoadingDialogHelper loadingDialog;

    public CharmRankView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.charm_rank_view, this);
        rankData = new CharmRankData();
        // Both cached pieces go into the same data object before any presenter exists, so the
        // first render can use cached data without waiting for a load.
        rankData.update(CharmRankManager.getInstance().getCachedRankList());
        rankData.update(CharmRankManager.getInstance().getCachedMyRank());

        rankListPresenter = new RankListPresenter(rankData, this);
        // The own-rank presenter receives the list presenter, so it must be constructed after it.
        myRankPresenter = new MyRankPresenter(rankData, rankListPresenter, this);
        starView = new StarView(findViewById(R.id.rank_star_layout),
                (LottieAnimationView) findViewById(R.id.lottie_animation_view));
        myRankView = new MyRankView(findViewById(R.id.my_rank_layout));

        tabHost = new RankTabHost(findViewById(R.id.rank_tab_host));
        tabHost.setOnTabChangeListener(this);
        loadingDialog = new LoadingDialogHelper();

        CharmRankManager.getInstance().lastRefreshTime = 0;
    }

    public void show() {
        setVisibility(VISIBLE);
        rankListPresenter.loadRank();
    }

    public void hide() {
        starView.stopAnimation();
        setVisibility(GONE);
    }

    private void refreshViews() {
        // 更新数据
        myRankView.update(rankData, tabHost.getCurrentTab());
        starView.update(rankData, tabHost.getCurrentTab());
        myRankPresenter.showTab(tabHost.getCurrentTab());
    }

    @Override
    public void onTabChanged(int index) {
        // The load only starts here. refreshViews runs at once with the current data, and
        // onDataLoaded or onDataError re-renders when the result arrives.
        rankListPresenter.loadRank();
        refreshViews();
    }

    @Override
    public void onDataLoaded(boolean isMyRank) {
        myRankPresenter.onDataChanged();
        refreshViews();

        OnlineTipDialog.show(getContext());
    }

    @Override
    public void onDataError(boolean isMyRank) {
        myRankPresenter.onDataChanged();
        refreshViews();
    }

    @Override
    public void onLoadStart() {
        // isShown is false when this view or any ancestor is not visible, so background loads
        // never open the dialog. onLoadEnd dismisses it unconditionally.
        if (isShown()) {
            loadingDialog.show(getContext(), null, true);
        }
    }

    @Override
    public void onLoadEnd() {
        loadingDialog.dismiss();
    }
}
