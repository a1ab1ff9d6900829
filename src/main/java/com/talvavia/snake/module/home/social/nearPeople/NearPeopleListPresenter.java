/*
 * Loads the nearby list for the filter type in the shared FilterState and draws it through a
 * RecyclerView found in the page, which must be a View containing near_people_recycler. load
 * replaces items wholesale and redraws. bind reads the follow state from FriendManager each time a
 * row is drawn. Follow goes straight to FriendManager, while unfollow is handed to the page via
 * onUnfollowRequest and comes back through the public unfollow. Each successful change only
 * redraws, so the button text follows FriendManager's state.
 */
package com.talvavia.snake.module.home.social.nearPeople;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.helper.user.UserViewUtil;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.home.friend.FriendManager;
import com.talvavia.snake.module.home.social.nearPeople.model.FilterState;
import com.talvavia.snake.module.home.social.nearPeople.model.NearPeopleItem;
import com.talvavia.snake.module.main.action.dispatch.ActionSender;
import com.talvavia.snake.module.net.api.friend.callback.FollowCallback;
import com.talvavia.snake.module.net.handler.friend.DeleteFriendHandler;
import com.talvavia.snake.module.social.nearPeople.NearPeopleManager;
import com.talvavia.snake.widget.HeadIconView;

import java.util.ArrayList;

/**
 * Loads the nearby list for the filter and draws it in the page's list: avatar, name, distance,
 * online state and the follow button.
 */
public class NearPeopleListPresenter {

    /**
     * filterType is read at each load, so a changed filter takes effect on the next load call.
     */
    private FilterState filterState;
    private NearPeopleContract.Callback callback;
    /**
     * Owned here and changed in place with clear and addAll, never reassigned, so the adapter
     * always reads this same object.
     */
    private ArrayList<NearPeopleItem> items = new ArrayList<>();
    private RecyclerView.Adapter<Holder> adapter;

    public NearPeopleListPresenter(FilterState filterState, NearPeopleContract.Callback callback) {
        this.filterState = filterState;
        this.callback = callback;
        RecyclerView recycler = (RecyclerView) ((View) callback).findViewById(R.id.near_people_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(recycler.getContext()));
        recycler.setAdapter(adapter = new RecyclerView.Adapter<Holder>() {
            @Override
            public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_near_people, parent, false));
            }

            @Override
            public void onBindViewHolder(Holder holder, int position) {
                bind(holder, items.get(position));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
    }

    /**
     * With showLoading false the indicator is not switched on, but both outcomes still call
     * onLoadingChanged(false).
     */
    public void load(boolean showLoading) {
        if (showLoading) {
            callback.onLoadingChanged(true);
        }
        NearPeopleManager.getInstance().load(filterState.filterType, new NearPeopleManager.LoadCallback() {
            @Override
            public void onLoaded(ArrayList<NearPeopleItem> list) {
                callback.onLoadingChanged(false);
                // The previous rows are dropped rather than appended to; each load shows only the
                // latest result.
                items.clear();
                items.addAll(list);
                adapter.notifyDataSetChanged();
                // The empty notice comes after the adapter has been told, so the list is already
                // cleared when the page reacts.
                if (items.isEmpty()) {
                    callback.onOnlineEmpty();
                }
            }

            @Override
            public void onFail(String msg) {
                // On failure, items keep their previous contents and only a toast is shown.
                callback.onLoadingChanged(false);
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * Clears the rows without starting a load.
     */
    public void reset() {
        items.clear();
        adapter.notifyDataSetChanged();
    }

    /** Redraws the rows, e.g. after new online states arrived. */
    public void refresh() {
        // Rebinds every row, which re-reads follow and online state for each item.
        adapter.notifyDataSetChanged();
    }

    /**
     * On success nothing in items changes; the redraw makes bind ask FriendManager again, so the
     * button turns back to follow if the manager no longer reports following.
     */
    public void unfollow(final NearPeopleItem item) {
        FriendManager.getInstance().unfollow(item.uid, new DeleteFriendHandler.Callback() {
            @Override
            public void onSuccess() {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * Shows a toast and redraws on success, so the row picks up the new follow state from
     * FriendManager.
     */
    private void follow(NearPeopleItem item) {
        FriendManager.getInstance().follow(item.uid, new FollowCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                ToastUtil.show("关注成功");
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * Fills one row and sets both click listeners anew, so a recycled row acts on the item it now
     * shows.
     */
    private void bind(Holder holder, final NearPeopleItem item) {
        holder.head.loadUserAvatar(item);
        holder.name.setText(item.nickname);
        UserViewUtil.setGenderIcon(item.gender, holder.gender);
        holder.distance.setText(item.getDistanceText());
        holder.online.setSelected(item.isOnline());
        // Captured at bind time: a tap acts on the state the button shows, even if FriendManager
        // has changed since the last redraw.
        final boolean following = FriendManager.getInstance().isFollowing(item.uid);
        holder.follow.setText(following ? "已关注" : "+关注");
        holder.follow.setSelected(following);
        holder.follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A followed user is handed to the page instead of being unfollowed here; an
                // unfollowed user is followed at once.
                if (following) {
                    callback.onUnfollowRequest(item);
                } else {
                    follow(item);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionSender.showUserInfo(4, item.uid);
            }
        });
    }

    /**
     * Caches the six row views, so binding a row does no lookups.
     */
    static class Holder extends RecyclerView.ViewHolder {
        HeadIconView head;
        TextView name;
        ImageView gender;
        TextView distance;
        View online;
        TextView follow;

        Holder(View itemView) {
            super(itemView);
            head = (HeadIconView) itemView.findViewById(R.id.near_people_head);
            name = (TextView) itemView.findViewById(R.id.near_people_name);
            gender = (ImageView) itemView.findViewById(R.id.near_people_gender);
            distance = (TextView) itemView.findViewById(R.id.near_people_distance);
            online = itemView.findViewById(R.id.near_people_online);
            follow = (TextView) itemView.findViewById(R.id.near_people_follow);
        }
    }
}
