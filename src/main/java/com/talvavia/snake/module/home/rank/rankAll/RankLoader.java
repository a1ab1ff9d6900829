/*
 * Loads data for the rank page's shared query and tells the listener when it is ready. Each
 * refresh takes a snapshot of the query and shows the loading dialog. On success it refreshes the
 * list only if the page still shows that snapshot; on failure it shows the message in a toast.
 */
package com.talvavia.snake.module.home.rank.rankAll;

import android.content.Context;

import com.talvavia.snake.helper.loading.LoadingDialog;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.home.rank.rankAll.data.RankDataSource;
import com.talvavia.snake.module.home.rank.rankAll.data.RankQuery;

/**
 * Loads the rank of the page's query and hands it to the page. An answer for a query the page
 * has already left is dropped.
 */
public class RankLoader {

    private Context context;
    private LoadingDialog loadingDialog;
    private RankDataSource dataSource;
    private RankQuery query;
    private RankRefresher.RefreshListener listener;

    public RankLoader(Context context, LoadingDialog loadingDialog, RankDataSource dataSource,
                      RankQuery query, RankRefresher.RefreshListener listener) {
        this.context = context;
        this.loadingDialog = loadingDialog;
        this.dataSource = dataSource;
        this.query = query;
        this.listener = listener;
    }

    public void start() {
        refresh();
    }

    public void refresh() {
        // A copy is taken because the shared query can change in place while the request runs;
        // comparing against it later detects answers for a query the page has already left.
        final RankQuery asked = query.copy();
        loadingDialog.show(context, null, true);
        dataSource.load(asked, new RankDataSource.LoadCallback() {
            @Override
            public void onLoaded() {
                loadingDialog.dismiss();
                if (asked.equals(query)) {
                    listener.refreshList(false);
                }
            }

            @Override
            public void onFail(String msg) {
                // The failure toast appears whatever query is current at that moment.
                loadingDialog.dismiss();
                ToastUtil.show(msg);
            }
        });
    }

    /** Shows the province rank of province. */
    public void setProvince(String province) {
        query.region = 1;
        query.province = province;
        // The page is told first, with refreshAdapter true, and only then is the new province's
        // data requested.
        listener.refreshList(true);
        refresh();
    }
}
