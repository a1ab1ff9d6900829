/*
 * Hosts the rank screen: it inflates the layout, builds the title, filter and header helpers, and
 * shares one RankQuery with the list adapter and the RankLoader. Picking a different tab in the
 * title copies the new query into that shared object, then rebuilds the list and refreshes the
 * helpers. RankLoader gets this view as its RefreshListener, so it can call refreshList back. The
 * view is registered with EventBus only while attached to a window, and friend status events
 * refresh the list. initViews must run before initData, because initData uses the helpers and the
 * loading dialog it creates.
 */
package com.talvavia.snake.module.home.rank.rankAll;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talvavia.snake.R;
import com.talvavia.snake.helper.dialog.base.impl.DialogCallback;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.helper.loading.LoadingDialog;
import com.talvavia.snake.helper.text.StringUtil;
import com.talvavia.snake.module.event.FriendStatusChangedEvent;
import com.talvavia.snake.module.home.rank.RankManager;
import com.talvavia.snake.module.home.rank.rankAll.data.RankDataSource;
import com.talvavia.snake.module.home.rank.rankAll.data.RankQuery;
import com.talvavia.snake.module.home.rank.rankAll.listview.RankListAdapter;
import com.talvavia.snake.module.home.rank.rankAll.view.RankFilterView;
import com.talvavia.snake.module.home.rank.rankAll.view.RankHeaderView;
import com.talvavia.snake.module.home.rank.rankAll.view.RankTitleView;
import com.talvavia.snake.module.main.action.user.RankRefreshEvent;
import com.talvavia.snake.online.main.ui.dialog.ProvinceDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RankView extends LinearLayout implements RankRefresher.RefreshListener {
    /**
     * The adapter and loader get this object when they are built, and later changes go through
     * copyFrom instead of reassignment, so any reference they keep stays current.
     */
    RankQuery rankQuery;
    RankTitleView titleView;
    RankFilterView filterView;
    RankHeaderView headerView;
    RankDataSource dataSource;
    RankLoader rankLoader;

    private ListView listView;
    private RankListAdapter listAdapter;
    private LoadingDialog fetchHelper;

    /**
     * Passed to refresh when a new tab is picked; true rebinds the adapter instead of only
     * notifying it.
     */
    public boolean reloadAdapter = false;

    public RankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initData();
    }

    public RankView(Context context) {
        this(context, null);
    }

    private void initViews(){
        // Inflating with this view as the parent attaches the layout's children here, so
        // findViewById and the helpers below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.rank_layout, this);
        listView = (ListView) findViewById(R.id.rank_list_view);

        filterView = new RankFilterView(this);
        headerView = new RankHeaderView(this);
        titleView = new RankTitleView(this);
        titleView.setOnRankSelectedListener(rankChangeListener);
        rankQuery = new RankQuery();

        listAdapter = new RankListAdapter(getContext(), rankQuery);
        listView.setAdapter(listAdapter);

        fetchHelper = new LoadingDialog();
    }

    private void initData(){
        // Loaded before the loader starts, because refreshList compares the selected province with
        // ProvinceManager.getProvince().
        ProvinceManager.load();
        dataSource = RankDataSource.getInstance();
        rankLoader = new RankLoader(getContext(), fetchHelper, dataSource, rankQuery, this);
        rankLoader.start();

        filterView.setQuery(rankQuery);
        updateTitle();
        headerView.bindQuery(rankQuery);
    }

    public void showProvinceDialog(){
        final ProvinceDialog dialog = new ProvinceDialog(getContext());
        // Preselects the province the current query points at, so the dialog opens on the active
        // choice.
        dialog.selectedProvince = dataSource.getProvinceName(rankQuery);
        dialog.setProvinceSelectedListener(new ProvinceDialog.ProvinceSelectedListener() {
            @Override
            public void onProvinceSelected(String province) {
                // The new province goes to the loader, and only the title is updated here.
                rankLoader.setProvince(province);
                updateTitle();
            }
        });

        DialogUtil.show(getContext(), dialog, 1, new DialogCallback.DismissListener() {
            @Override
            public void onDismiss() {
                dialog.dismiss();
            }
        }, null);
    }

    RankTitleView.OnRankSelectedListener rankChangeListener = new RankTitleView.OnRankSelectedListener() {
        @Override
        public void onRankSelected(RankQuery newQuery) {
            // Picking the tab that is already active gives an equal query and skips a needless
            // reload.
            boolean needRefresh = !newQuery.equals(rankQuery);

            if (needRefresh){
                // Copied first so that refreshList, the filter and the header all read the new
                // values.
                rankQuery.copyFrom(newQuery);
                refresh(reloadAdapter);
                filterView.setQuery(rankQuery);
                updateTitle();
                headerView.bindQuery(rankQuery);
            }
        }
    };

    private String getRankTitle(String name){
        // A null or empty province name gives the overseas title; otherwise "广东" becomes "广东榜".
        if (TextUtils.isEmpty(name)){
            return "海外榜";
        }

        return name + "榜";
    }

    private void updateTitle(){
        boolean isChina = titleView.isProvinceRank();
        // The header is shown only for the province rank and removed from the layout for the
        // others.
        headerView.setHeaderVisibility(isChina ? VISIBLE : GONE);
        titleView.setTitle(getRankTitle(dataSource.getProvinceName(rankQuery)));
    }

    public void refresh(boolean refreshAdapter){
        // The list is first rebuilt from whatever the data source holds now, and then the loader
        // is asked to refresh.
        refreshList(refreshAdapter);
        rankLoader.refresh();
    }

    @Override
    public void refreshList(boolean refreshAdapter){
        List list;
        // The global list maps category to a RankManager type: 0 gives 4, 1 gives 1 and 2 gives 0.
        // Any other category refetches nothing, but the adapter still gets the current rankList.
        if (rankQuery.scope == 0 && rankQuery.region == 0) {
            switch (rankQuery.category) {
                case 0:
                    RankManager.fetchRank(dataSource.rankList, 4);
                    break;
                case 1:
                    RankManager.fetchRank(dataSource.rankList, 1);
                    break;
                case 2:
                    RankManager.fetchRank(dataSource.rankList, 0);
                    break;
            }
            listAdapter.setData(dataSource.rankList);
        } else if ( rankQuery.region == 1){ // 国内榜
            String provinceName = dataSource.getProvinceName(rankQuery);
            // For the player's own default province, the first element of loadRankResult is used;
            // any other province is read with getProvinceRanks. For example, a default of "广东"
            // with "广东" selected takes the loadRankResult path.
            if (!StringUtil.isSameString(getDefaultProvince(), provinceName)) {
                list = dataSource.getProvinceRanks(rankQuery);
            }else{
                list = (List) dataSource.loadRankResult(rankQuery).get(0);
            }
            listAdapter.setData(list);
        }else {
            list = dataSource.getRanks(rankQuery);
            listAdapter.setData(list);
        }

        // Setting the adapter again makes the ListView rebuild every row and reset its scroll
        // position, while notifyDataSetChanged keeps the current position.
        if (refreshAdapter){
            listView.setAdapter(listAdapter);
        }else{
            listAdapter.notifyDataSetChanged();
        }
    }

    private String getDefaultProvince(){
        return ProvinceManager.getProvince();
    }

    /**
     * 重置省份并重新加载页面
     */
    public void reload(){
        // Clears the stored province before the full refresh, so refreshList compares against the
        // reset value.
        ProvinceManager.reset();
        //刷新数据
        refresh(true);
    }


    /**
     * 发送刷新事件
     */
    public void requestRefresh(){
        // Only posts the event; this view does not subscribe to RankRefreshEvent, so some other
        // subscriber must handle it.
        EventBus.getDefault().post(new RankRefreshEvent());
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach keeps the bus from delivering events
        // to, or holding, a view that has left the window.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because refresh touches the ListView and adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendStatusChanged(FriendStatusChangedEvent event) {
        refresh(false);
    }

}
