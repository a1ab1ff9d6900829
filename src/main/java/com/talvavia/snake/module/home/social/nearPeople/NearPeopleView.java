/*
 * Nearby-people screen that wires one shared FilterState into a list presenter and a refresh
 * presenter. It also runs a self-reposting task that asks OnlineRefresher to refresh every 3
 * seconds while enabled. Loading waits on OnlineStatusManager: construction, show() and location
 * events either request the online status or load the list. EventBus registration follows window
 * attach and detach, and location or online-model events drive loading and list refresh. show()
 * and hide() switch the periodic refresh on and off.
 */
package com.talvavia.snake.module.home.social.nearPeople;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.talvavia.snake.R;
import com.talvavia.snake.base.ViewLifecycle;
import com.talvavia.snake.entity.UserOnlineModel;
import com.talvavia.snake.helper.dialog.ConfirmCallback;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.helper.loading.LoadingDialogHelper;
import com.talvavia.snake.helper.online.OnlineStatusManager;
import com.talvavia.snake.helper.pref.PrefManager;
import com.talvavia.snake.model.event.LocationEvent;
import com.talvavia.snake.module.home.social.nearPeople.model.FilterState;
import com.talvavia.snake.module.home.social.nearPeople.model.NearPeopleItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NearPeopleView extends FrameLayout implements    ViewLifecycle,
                                                              NearPeopleContract.Callback{

    NearPeopleListPresenter listPresenter;

    RefreshPresenter refreshPresenter;

    FilterState           filterState;
    LoadingDialogHelper loadingDialog;

    /**
     * stopRefresh clears this flag, so a task that still runs does no refresh and does not re-post
     * itself, which ends the chain.
     */
    boolean refreshEnabled = true;

    /**
     * Each run re-posts itself after 3000 ms, while the first run's delay depends on the caller.
     * Example: show() at 0 s gives runs at 4 s, 7 s, 10 s and so on. An attach at 0 s gives runs
     * at 5 s, 8 s and so on.
     */
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if(refreshEnabled) {
                OnlineRefresher.getInstance().refresh();
                postDelayed(refreshTask, 3000);
            }
        }
    };

    public NearPeopleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout();
        initPresenters();
    }

    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.near_people_view, this);
        loadingDialog = new LoadingDialogHelper();

    }

    private void initPresenters() {
        filterState = new FilterState();
        listPresenter = new NearPeopleListPresenter(filterState, this);
        // The refresh presenter takes the list presenter, so the list presenter must exist first.
        refreshPresenter = new RefreshPresenter(filterState, listPresenter, this);
        // At construction the list is loaded with false only when the status is already ready;
        // otherwise a status request is made instead.
        checkOnlineState();
    }


    public void show(){
        this.setVisibility(VISIBLE);
        // The list is reset and then loaded with true on every show, whether or not the online
        // status is ready.
        listPresenter.reset();
        listPresenter.load(true);
        startRefresh();
        if(!OnlineStatusManager.getInstance().isReady()){
            OnlineStatusManager.getInstance().request();
        }
    }

    public void setFilterType(int type) {
        filterState.filterType = type;
        // The chosen type is persisted under "near_people_filter_type" as well as stored in the
        // shared filter state, then the refresh presenter is reset.
        PrefManager.getInstance().putInt("near_people_filter_type", type);
        refreshPresenter.resetRefresh();
    }

    public int getFilterType() {
        return filterState.filterType;
    }

    @Override
    public void refreshList() {
        refreshPresenter.refreshList();
    }

    private void checkOnlineState() {
        if (!OnlineStatusManager.getInstance().isReady()) {
            OnlineStatusManager.getInstance().request();
        } else {
            listPresenter.load(false);
        }
    }

    public void hide(){
        this.setVisibility(GONE);
        stopRefresh();
    }


    @Override
    public void onUnfollowRequest(final NearPeopleItem item) {
        DialogUtil.showConfirmDialog(getContext(), null, "确定要取消关注Ta吗?",
                "确定", "取消", new ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        listPresenter.unfollow(item);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    public void onOnlineEmpty() {

    }

    @Override
    public void onLoadingChanged(boolean loading) {
        if (loading) {
            if (isShown()) {
                loadingDialog.show(getContext(), null, true);
            }
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void resetRefresh() {
        refreshPresenter.resetRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationEventChanged(LocationEvent locationEvent) {
        // Visibility is captured once and drives both branches below.
        boolean showRefresh = isShown();
        // When the status is not ready and the view is shown, a status request is scheduled 3000
        // ms later. When it is hidden, nothing is scheduled and the event is dropped.
        if (!OnlineStatusManager.getInstance().isReady()) {
            if(showRefresh)
                postDelayed(NearPeopleView::requestOnlineStatus, 3000);
            return;
        }

        // When the status is ready, the captured visibility is passed straight to load.
        listPresenter.load(showRefresh);
    }

    static void requestOnlineStatus(){
        OnlineStatusManager.getInstance().request();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserOnlineModel(UserOnlineModel onlineModel){
        // 刷新列表
       refreshList();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);

        // Removing first keeps repeated attaches from queuing two chains. refreshEnabled is not
        // touched here, so after hide() the posted task runs once and stops.
        this.removeCallbacks(refreshTask);
        this.postDelayed(refreshTask, 5000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);

        // Detach removes the pending task but keeps refreshEnabled, so a later attach restarts the
        // chain if refreshing was still enabled.
        this.removeCallbacks(refreshTask);
    }

    private void startRefresh(){
        refreshEnabled = true;
        this.removeCallbacks(refreshTask);
        this.postDelayed(refreshTask, 4000);
    }

    private void stopRefresh(){
        refreshEnabled = false;
        this.removeCallbacks(refreshTask);
    }

    @Override
    public void onOnlineStatusChanged() {
        refreshList();
        // The list is refreshed first, and the status is requested again whenever the manager
        // reports it is not available.
        if(!OnlineStatusManager.getInstance().isAvailable()) {
            OnlineStatusManager.getInstance().request();
        }
    }
}
