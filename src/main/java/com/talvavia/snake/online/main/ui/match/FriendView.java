/*
 * Shows the user's friends for team matching, leaving out best friends and keeping only friends
 * whose friend_state is 0, ordered by online status under an online/total count. initViews
 * inflates the layout, fills displayList and asks RankManager for rank data. A successful rank
 * request and every FriendChangeEvent both go through onFriendStatusChanged, which rebuilds the
 * list and calls refresh. refresh copies the same friends into onlineCandidates, recounts,
 * re-sorts and sends their uids to queryOnlineStates. Status results come back through
 * updateOnlineStates or OnlineStateEvent, and each is followed by a recount, a re-sort and an
 * adapter notification.
 */
package com.talvavia.snake.online.main.ui.match;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvavia.snake.R;
import com.talvavia.snake.entity.RankFriendInfo;
import com.talvavia.snake.entity.RankRewardInfo;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.entity.UserShareInfo;
import com.talvavia.snake.helper.click.OnSingleClickListener;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.module.event.FriendChangeEvent;
import com.talvavia.snake.module.game.ui.UserShareDialog;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.home.friend.FriendManager;
import com.talvavia.snake.module.home.rank.RankManager;
import com.talvavia.snake.module.manager.ShareInfoManager;
import com.talvavia.snake.module.net.handler.score_api.FriendRankHandler;
import com.talvavia.snake.module.net.handler.ShareInfoHandler;
import com.talvavia.snake.online.main.manager.OnlineFriendManager;
import com.talvavia.snake.online.model.OnlineFriendState;
import com.talvavia.snake.online.data.entity.OnlineStateEvent;
import com.talvavia.snake.online.net.tcp.base.WriteCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
匹配队伍 好友列表界面
 */
public class FriendView extends LinearLayout {
    private Context context;

    private ListView friendListView;
    private TextView inviteText;
    private TextView onlineCountText;

    private FriendListAdapter adapter;

    /**
     * Rows shown by the adapter. sortFriends rebuilds it from onlineCandidates, so after a sort it
     * holds the same UserInfo objects, in status order.
     */
    private ArrayList<UserInfo> displayList = new ArrayList<>();
    /**
     * Friends whose online state is queried, counted and sorted. updateOnlineStates pairs incoming
     * states with this list by position.
     */
    private ArrayList<UserInfo> onlineCandidates = new ArrayList<>();


    public FriendView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public FriendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews(){
        LayoutInflater.from(context).inflate(R.layout.online_match_friend_view, this);

        friendListView = (ListView) findViewById(R.id.match_friend_lv);
        inviteText = (TextView) findViewById(R.id.match_invite_tv);
        onlineCountText = (TextView) findViewById(R.id.match_friend_number_tv);

        adapter = new FriendListAdapter(getContext());
        friendListView.setAdapter(adapter);

        // Uses the same filter as onFriendStatusChanged and refresh: best friends and friends with
        // any friend_state other than 0 are left out. The list stays unsorted and uncounted until
        // refresh runs.
        ArrayList<UserInfo> friends =  FriendManager.getInstance().getFriendList();
        displayList.clear();
        for(UserInfo info : friends) {
            if(!FriendManager.getInstance().isBestFriend(info.uid)) {
                if(info.friend_state == 0) {
                    displayList.add(info);
                }
            }
        }
        adapter.notifyDataSetChanged();



        // Fetches share info from the server on every click and shows the share dialog only once
        // the data arrives. A failure shows the error message as a toast.
        inviteText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ShareInfoManager.getInstance().getServerShareInfo(new ShareInfoHandler.ShareInfoCallback() {
                    @Override
                    public void onSuccess(String message, UserShareInfo data) {
                        UserShareDialog userShareDialog = new UserShareDialog(context, 1);
                        userShareDialog.setUserShareInfo(data);
                        DialogUtil.showDialog(context, userShareDialog, 2 );
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        ToastUtil.show(errorMsg);
                    }
                });

            }
        });

        // The rank result itself is not used here. A success only triggers a full rebuild, as if a
        // FriendChangeEvent had arrived.
        RankManager.getInstance().requestRank(new FriendRankHandler.Callback() {
            @Override
            public void onSuccess(List<RankFriendInfo> result, @Nullable RankRewardInfo reward, @Nullable JsonObject myRank) {
                FriendView.this.onFriendStatusChanged(new FriendChangeEvent());

            }

            @Override
            public void onFail(String errorMsg) {

            }
        });
    }

    public void refresh() {
        ArrayList<UserInfo> friends =  FriendManager.getInstance().getFriendList();
        // With no friends nothing is cleared here, so the count text keeps its previous contents.
        // The adapter is still notified of any change the caller made to displayList.
        if(friends.size() == 0) {
            adapter.notifyDataSetChanged();
            return;
        }

        // Cleared and refilled on each call, so friends that have left the friend list, or now
        // fail the filter, do not linger.
        onlineCandidates.clear();
        for(UserInfo info : friends) {
            if(!FriendManager.getInstance().isBestFriend(info.uid)) {
                if(info.friend_state == 0) {
                    onlineCandidates.add(info);
                }
            }
        }

        // The uids are collected in the same order as onlineCandidates, and that is the order
        // updateOnlineStates uses when it applies states by index.
        ArrayList<String> uids = new ArrayList<>();
        for(UserInfo info : onlineCandidates) {
            uids.add(info.uid);
        }
        // The count and the order use whatever online_friend_state the UserInfo objects already
        // carry. The result of the query sent below is applied later.
        updateOnlineCount();
        sortFriends();
        // The notification is queued on the view's message queue, so it runs after refresh
        // returns.
        post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });

        // Both write callbacks are empty, so a failed send leaves the current count and order as
        // they are.
        OnlineFriendManager.getInstance().queryOnlineStates(uids, new WriteCallback() {
            @Override
            public void onWriteSuccess() {

            }

            @Override
            public void onWriteFailed() {

            }
        });
    }


    /**
     * Applies the i-th state to the i-th candidate. For example, with three candidates and two
     * states, the first two get state.state copied into online_friend_state. The third gets a new
     * OnlineFriendState with state 1, while its online_friend_state keeps its old value.
     */
    public void updateOnlineStates(ArrayList<OnlineFriendState> states) {
        int count = onlineCandidates.size();
        for (int i = 0; i < count; i++) {
            UserInfo info = onlineCandidates.get(i);
            if(i < states.size()) {
                OnlineFriendState state = states.get(i);
                info.online_friend_state = state.state;
                info.onlineState = state;
            } else {
                OnlineFriendState defaultState = new OnlineFriendState();
                defaultState.state = 1;
                info.onlineState = defaultState;
            }
        }
        updateOnlineCount();
        sortFriends();
        adapter.notifyDataSetChanged();
    }

    /**
     * Delivered on the main thread, and only while the view is attached. It matches by uid across
     * displayList, so every row with that uid is updated. An unknown uid changes no row, but the
     * view is still recounted and re-sorted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOnlineStateUpdate(OnlineStateEvent event) {
        String uid = event.uid;
        for (UserInfo info : displayList) {
            if(info.uid.equals(uid)) {
                info.onlineState = event.onlineState;
                info.online_friend_state = event.onlineState.state;
            }
        }
        updateOnlineCount();
        sortFriends();
        adapter.notifyDataSetChanged();
    }

    public void onFriendIdsLoaded(List<String> ids) {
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
     * displayList is refilled first so that an empty friend list leaves it empty before refresh
     * notifies the adapter. With friends present, sortFriends inside refresh replaces it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendStatusChanged(FriendChangeEvent event) {
        ArrayList<UserInfo> friends =  FriendManager.getInstance().getFriendList();
        displayList.clear();
        for(UserInfo info : friends) {
            if(!FriendManager.getInstance().isBestFriend(info.uid)) {
                if(info.friend_state == 0) {
                    displayList.add(info);
                }
            }
        }
        refresh();
    }

    public void onShow() {

    }

    public void onHide() {

    }


    /**
     * Reads displayList directly, so every change to that list must be followed by
     * notifyDataSetChanged. getItem returns null and getItemId returns 0, so nothing here looks
     * rows up by item or id.
     */
    class FriendListAdapter extends BaseAdapter {

        private Context context;

        public FriendListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return displayList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as FriendItemView, and bind overwrites their contents for
            // the new position.
            if(convertView == null) {
                convertView = new FriendItemView(context);
            }
            UserInfo userInfo = displayList.get(position);
            ((FriendItemView) convertView).bind(userInfo);

            return convertView;
        }
    }

    /**
     * Counts candidates whose online_friend_state is 1 and shows the rest as online. Example: 5
     * candidates, 2 of them with state 1, gives 在线好友3/5.
     */
    private void updateOnlineCount() {
        int count = onlineCandidates.size();
        int onlineCount = 0;
        UserInfo info;
        for(int i = 0; i < count; i++) {
            info = onlineCandidates.get(i);
            if(info.online_friend_state == 1) {
                // 离线
                onlineCount++;
            }
        }
        onlineCountText.setText("在线好友" + (count - onlineCount) + "/" + count);
    }

    /**
     * Groups candidates by status and keeps their relative order inside each group; the groups are
     * appended in the order listed below. Example: candidates with online_friend_state 3, 2 and 4
     * come out as 2, 4, 3. Only state 5 reads onlineState.status, so those entries need a non-null
     * onlineState.
     */
    private void sortFriends() {
        ArrayList<UserInfo> idleOrChooseRank = new ArrayList<>();
        ArrayList<UserInfo> onlineIdle = new ArrayList<>();
        ArrayList<UserInfo> matching = new ArrayList<>();
        ArrayList<UserInfo> rankPlaying = new ArrayList<>();
        ArrayList<UserInfo> matched = new ArrayList<>();
        ArrayList<UserInfo> singlePlayIng = new ArrayList<>();
        ArrayList<UserInfo> singlePlayEnd = new ArrayList<>();
        ArrayList<UserInfo> others = new ArrayList<>();
        for (UserInfo userInfo : onlineCandidates) {
            if (userInfo.online_friend_state == 2) {
                idleOrChooseRank.add(userInfo);
            } else if(userInfo.online_friend_state == 5) {
                // 状态为5时再按 onlineState 的详细状态分组
                int st = userInfo.onlineState.status;
                if(st == 2 || st == 5) {
                    onlineIdle.add(userInfo);
                } else if(st == 1) {
                    matching.add(userInfo);
                } else if(st == 3) {
                    singlePlayIng.add(userInfo);
                } else if(st == 4) {
                    singlePlayEnd.add(userInfo);
                } else {
                    others.add(userInfo);
                }
            } else if (userInfo.online_friend_state == 4) {
                rankPlaying.add(userInfo);
            } else if (userInfo.online_friend_state == 3) {
                matched.add(userInfo);
            } else {
                // State 1, which updateOnlineCount counts as offline, ends up here along with any
                // other unlisted value, at the end of the list.
                others.add(userInfo);
            }
        }
        displayList.clear();
        displayList.addAll(idleOrChooseRank);
        displayList.addAll(onlineIdle);
        displayList.addAll(matching);
        displayList.addAll(rankPlaying);
        displayList.addAll(matched);
        displayList.addAll(singlePlayIng);
        displayList.addAll(singlePlayEnd);
        displayList.addAll(others);
    }
}
