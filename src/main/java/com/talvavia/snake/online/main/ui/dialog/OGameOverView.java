/*
 * Shows the end-of-match ranking for an online game. update takes the raw player slots, drops
 * empty ones, sorts them by snake length, works out the local player's rank, and feeds both the
 * list adapter and the separate own-score row. The share button reuses the own snake and rank
 * saved by update, so it only shares after update has found the local player. Back and restart
 * close the dialog and hand control to the host game activity. Each row's add-friend button sends
 * a request, and a successful request is remembered per uid for the row's next redraw.
 */
package com.talvavia.snake.online.main.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.base.DialogContainerView;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.login.LoginHelper;
import com.talvavia.snake.module.net.api.FriendApi;
import com.talvavia.snake.module.net.handler.friend.ApplyAddFriendHandler;
import com.talvavia.snake.online.main.OGameActivity;
import com.talvavia.snake.online.main.game.OSnakeInfo;
import com.talvavia.snake.ui.ShareView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

public class OGameOverView extends DialogContainerView implements View.OnClickListener {
    private ListView userLv;
    private TextView backTv;
    private TextView shareTv;
    private TextView restartTv;
    private OGamerOverItem myScoreView;

    private UserAdapter userAdapter;
    /**
     * Ranked, non-empty players read by the adapter; the whole list is replaced on each update.
     */
    ArrayList<OSnakeInfo> mSnakeInfos = new ArrayList<>();
    private OSnakeInfo mySnakeInfo;
    private Context mContext;
    /**
     * One-based position of the local player in the last sorted list; zero until an update finds
     * that player.
     */
    private int rankNumber = 0;

    /**
     * Uids whose friend request succeeded while this dialog existed, so rebound rows are drawn
     * with that state.
     */
    private Set<String> addingUidSet = new HashSet<>();

    public OGameOverView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public OGameOverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.online_over_view, this);

        userLv = (ListView) findViewById(R.id.over_user_lv);
        backTv = (TextView) findViewById(R.id.over_back_tv);
        shareTv = (TextView) findViewById(R.id.over_show_tv);
        restartTv = (TextView) findViewById(R.id.over_restart_tv);
        myScoreView = (OGamerOverItem) findViewById(R.id.over_item_myself);

        backTv.setOnClickListener(this);
        shareTv.setOnClickListener(this);
        restartTv.setOnClickListener(this);

        userAdapter = new UserAdapter();
        userLv.setAdapter(userAdapter);
    }

    public void update(OSnakeInfo[] snakeInfos) {
        /** 去除虚位*/
        ArrayList<OSnakeInfo> tempList = new ArrayList<>();

        // Slots without a uid are skipped, which also keeps the later uid.equals call away from
        // null.
        for (OSnakeInfo item : snakeInfos) {
            String uid = item.uid;
            if (!TextUtils.isEmpty(uid)) {
                tempList.add(item);
            }
        }

        /** 根据长度排序*/
        Collections.sort(tempList, new Comparator<OSnakeInfo>() {
            @Override
            public int compare(OSnakeInfo o1, OSnakeInfo o2) {
                int lh = o1.length;
                int rh = o2.length;
                // Longer snakes come first. Equal lengths compare as zero, and because
                // Collections.sort is stable they keep their slot order. Example: lengths 30, 50,
                // 40 become 50, 40, 30.
                return lh == rh ? 0 : (lh > rh ? -1 : 1);
            }
        });

        //获取自己的排名
        String selfUid = LoginHelper.getUid();
        OSnakeInfo snakeSelf = null;

        // The first uid match gives the rank as index plus one. With lengths 50, 40, 30 and the
        // local player at 40, rankNumber becomes 2.
        for (int i = 0; i < tempList.size(); i++) {
            OSnakeInfo item = tempList.get(i);
            if (tempList.get(i).uid.equals(selfUid)) {
                rankNumber = i + 1;
                snakeSelf = item;
                break;
            }
        }

        mSnakeInfos.clear();
        mSnakeInfos.addAll(tempList);

        // The adapter reads mSnakeInfos directly, so it is notified only after the list has been
        // swapped.
        userAdapter.notifyDataSetChanged();
        // snakeSelf stays null when the local uid is not among the players.
        myScoreView.refreshSelfInfo(snakeSelf, rankNumber);

        mySnakeInfo = snakeSelf;
    }


    @Override
    public void onClick(View v) {
        if (v == backTv) {
            // mContext must be an OGameActivity, since both navigation branches cast it.
            close();
            ((OGameActivity) mContext).onReturnHome();

        } else if (v == shareTv) {
            // Null when update never found the local player, so there is no score to share.
            if (mySnakeInfo == null) {
                ToastUtil.show("分享失败");

            } else {
                ShareView shareView = new ShareView(getContext(), 4);
                shareView.setScore(mySnakeInfo.length);
                shareView.setRankNumber(rankNumber);

                DialogUtil.showCommonView(getContext(), shareView, DialogUtil.TYPE_BOTTOM);
            }

        } else if (v == restartTv) {
            close();
            ((OGameActivity) mContext).onShowGroup(1);
        }
    }

    class UserAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mSnakeInfos.size();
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
            // Rows are recycled, so everything, including the click listener, is rebound for the
            // current position.
            if (convertView == null) {
                convertView = new OGamerOverItem(mContext);
            }

            OGamerOverItem itemView = (OGamerOverItem) convertView;
            final OSnakeInfo snakeInfo = mSnakeInfos.get(position);
            itemView.refreshItem(snakeInfo, position, addingUidSet.contains(snakeInfo.uid));
            // A fresh listener per bind captures this row's snakeInfo, so a recycled row never
            // sends a request for the player it showed before.
            itemView.addFriendIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    FriendApi.applyAddFriend(snakeInfo.uid, new ApplyAddFriendHandler.Callback() {
                        @Override
                        public void onSuccess() {
                            ToastUtil.show("请求已发送");
                            // Recording the uid and redrawing makes refreshItem receive true for
                            // this player from then on. On failure nothing is recorded and the
                            // returned message is shown.
                            addingUidSet.add(snakeInfo.uid);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(@NonNull String msg) {
                            ToastUtil.show(msg);
                        }
                    });
                }
            });

            return convertView;
        }
    }
}
