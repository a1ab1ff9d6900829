/*
 * Shares one CharmRankData with the other charm components and talks back to the page through
 * CharmRankContract.Callback. loadRank asks CharmRankManager for the ranks, stores the model and
 * the cached own entry in rankData, then reports the end of loading and the loaded data. showTab
 * points the adapter at the chosen tab's entries after the first three and redraws the list.
 */
package com.talvavia.snake.module.home.social.charm;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.entity.charmRank.CharmRankItem;
import com.talvavia.snake.model.entity.charmRank.CharmRankServerModel;
import com.talvavia.snake.model.manager.charm.CharmRankManager;
import com.talvavia.snake.module.main.action.dispatch.ActionSender;
import com.talvavia.snake.module.net.callback.LoginCallbackHolder;
import com.talvavia.snake.widget.HeadIconView;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the charm ranks and draws the list of the shown tab (places 4 and on; the podium shows the
 * first three).
 */
public class RankListPresenter {

    private CharmRankData rankData;
    private CharmRankContract.Callback callback;
    /**
     * The list the adapter reads. It is empty until showTab replaces it, and it may then be a
     * subList view of rankData's list rather than a copy.
     */
    private List<CharmRankItem> shown = new ArrayList<>();
    private RecyclerView.Adapter<Holder> adapter;

    public RankListPresenter(CharmRankData rankData, CharmRankContract.Callback callback) {
        this.rankData = rankData;
        this.callback = callback;
        // The callback must also be a View that contains charm_rank_recycler; otherwise this cast
        // throws ClassCastException.
        RecyclerView recycler = (RecyclerView) ((View) callback).findViewById(R.id.charm_rank_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(recycler.getContext()));
        recycler.setAdapter(adapter = new RecyclerView.Adapter<Holder>() {
            @Override
            public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_charm_rank, parent, false));
            }

            @Override
            public void onBindViewHolder(Holder holder, int position) {
                final CharmRankItem item = shown.get(position);
                // Row 0 is fourth place because the podium holds places 1 to 3. For example,
                // position 2 is shown as 6.
                holder.place.setText(String.valueOf(position + 4));
                holder.head.loadImageUrl(item.avatar);
                holder.name.setText(item.nickname);
                holder.charm.setText(String.valueOf(item.charm));
                // The listener is set again on every bind, so a recycled row opens the user it now
                // shows, not the user it showed before.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionSender.showUserInfo(11, item.uid);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return shown.size();
            }
        });
    }

    public void loadRank() {
        // Both the success and failure paths call onLoadEnd before reporting data or error, so the
        // loading state ends before the page reacts.
        callback.onLoadStart();
        CharmRankManager.getInstance().requestRank(false, new LoginCallbackHolder.Callback<CharmRankServerModel>() {
            @Override
            public void onSuccess(CharmRankServerModel model, String msg) {
                rankData.update(model);
                // The own entry comes from the manager's cache after the model is stored. It may
                // be null, in which case MyRankView hides the own line.
                rankData.update(CharmRankManager.getInstance().getCachedMyRank());
                callback.onLoadEnd();
                callback.onDataLoaded(false);
            }

            @Override
            public void onFail(String msg) {
                callback.onLoadEnd();
                callback.onDataError(false);
            }
        });
    }

    /**
     * Does not load anything; it only reads what rankData holds now. A list of three or fewer
     * entries gives an empty list, because all of them are on the podium.
     */
    public void showTab(int tab) {
        shown = rankData.getListBelowTop(tab);
        adapter.notifyDataSetChanged();
    }

    /**
     * Caches the four row views, so binding a row does no lookups.
     */
    static class Holder extends RecyclerView.ViewHolder {
        TextView place;
        HeadIconView head;
        TextView name;
        TextView charm;

        Holder(View itemView) {
            super(itemView);
            place = (TextView) itemView.findViewById(R.id.charm_item_place);
            head = (HeadIconView) itemView.findViewById(R.id.charm_item_head);
            name = (TextView) itemView.findViewById(R.id.charm_item_name);
            charm = (TextView) itemView.findViewById(R.id.charm_item_charm);
        }
    }
}
