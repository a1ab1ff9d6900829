/*
 * Shows the friend ranking for one mode, endless or limited, which is fixed at construction. init
 * sets the mode's title image, attaches the inner adapter and asks RankManageNew for the friend
 * rank; a failed fetch toasts the message and closes the dialog. doRefreshRank copies the returned
 * list, drops friends whose pw_end or pw_limit value for the mode is negative, sorts the rest and
 * hands them to the adapter. The adapter lists at most 50 rows, each with a medal or rank number,
 * a score and a reward mark.
 */
package com.talvavia.snake.module.home.rank;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvavia.snake.R;
import com.talvavia.snake.base.DialogContainerView;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.entity.RankFriendInfo;
import com.talvavia.snake.entity.RankRewardInfo;
import com.talvavia.snake.module.net.handler.score_api.FriendRankHandler;
import com.talvavia.snake.widget.HeadIconView;

import java.util.ArrayList;
import java.util.List;

public class LastWeekRankView extends DialogContainerView {

    private LastWeekRankAdapter mLastWeekRankAdapter;

    private ListView mRankListLv;
    private TextView mSureTv;
    private ImageView mRankTitleIv;


    public enum RankType{
        ENDLESS,    // 无限
        LIMIT       // 限时
    }

    private RankType mRankType;

    public LastWeekRankView(Context context, RankType rankType) {
        super(context);
        // Set before init because init reads the mode for the title image, and the later filtering
        // and display read it too.
        mRankType = rankType;
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_last_week_rank, this);

        mRankListLv = (ListView) findViewById(R.id.last_week_rank_lv);
        mSureTv = (TextView) findViewById(R.id.last_week_sure_tv);
        mRankTitleIv = (ImageView) findViewById(R.id.last_week_rank_title_iv);
        mRankTitleIv.setImageResource(mRankType == RankType.ENDLESS ? R.drawable.rank_last_week_initer : R.drawable.rank_last_week_limit);

        mLastWeekRankAdapter = new LastWeekRankAdapter();
        mRankListLv.setAdapter(mLastWeekRankAdapter);


        mSureTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
        // The fetch starts as soon as the view is built, so rows appear only after the callback
        // fills the adapter.
        getFriendRank();
    }

    private void getFriendRank() {

        RankManageNew.getInstance().udpateFriendRank(new FriendRankHandler.Callback() {
            @Override
            public void onSuccess(List<RankFriendInfo> scoreInfos, RankRewardInfo rewardInfo, @Nullable JsonObject data) {
                doRefreshRank(scoreInfos);
            }

            @Override
            public void onFail(String errorMsg) {
                // A failed fetch toasts the message and closes this view instead of leaving an
                // empty list on screen.
                ToastUtil.show(errorMsg);
                close();
            }
        });
    }


    /**
     * Null or empty input returns early and leaves the adapter's current rows unchanged.
     */
    public void doRefreshRank(List<RankFriendInfo> rankFriendInfoList){

        if (mLastWeekRankAdapter == null || rankFriendInfoList == null || rankFriendInfoList.size() <= 0) {
            return;
        }

        // Works on a copy, so the caller's list is neither filtered nor reordered.
        List<RankFriendInfo> rankFriendInfos = new ArrayList<>();
        rankFriendInfos.addAll(rankFriendInfoList);
        List<RankFriendInfo> del = new ArrayList<>();
        for (RankFriendInfo info : rankFriendInfos) {
            // Only a negative value drops the friend; a value of zero stays and the adapter shows
            // it with the no-grade text.
            if (mRankType == RankType.ENDLESS && info.pw_end < 0) {
                del.add(info);
            }
            if (mRankType == RankType.LIMIT && info.pw_limit < 0) {
                del.add(info);
            }
        }
        // Matches are collected first and removed after the loop, because removing inside the
        // for-each would throw ConcurrentModificationException.
        rankFriendInfos.removeAll(del);

        // Endless and limited use different sort keys in RankManageNew.sortScore, and the adapter
        // receives the list in the order that call leaves it.
        if (mRankType == RankType.ENDLESS){
            RankManageNew.sortScore(rankFriendInfos, 3);
        } else {
            RankManageNew.sortScore(rankFriendInfos, 2);
        }

        mLastWeekRankAdapter.doRefreshFriendRank(rankFriendInfos);
    }


    private class LastWeekRankAdapter extends BaseAdapter {

        private List<RankFriendInfo> rankFriendInfos = new ArrayList<>();

        /**
         * Replaces the rows rather than appending them, then notifies the ListView to redraw.
         */
        public void doRefreshFriendRank(List<RankFriendInfo> rankFriendInfoList){
            rankFriendInfos.clear();
            rankFriendInfos.addAll(rankFriendInfoList);
            notifyDataSetChanged();
        }

        /**
         * Medal images for ranks 1, 2 and 3, indexed by positions 0 to 2.
         */
        private final int[] mRankingIcons = {R.drawable.home_rank1, R.drawable.home_rank2, R.drawable.home_rank3};


        @Override
        public int getCount() {

            // Caps the list at 50 rows: a 73-entry list shows 50 and a 12-entry list shows 12.
            return rankFriendInfos.size() <= 50 ? rankFriendInfos.size() : 50;
        }

        @Override
        public Object getItem(int position) {
            return rankFriendInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Only new rows are inflated and their child lookups cached; recycled rows reuse the
            // holder stored in their tag.
            if (convertView == null) {

                viewHolder = new ViewHolder();

                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_last_week_rank, null);
                viewHolder.vRankingIcon = (ImageView)convertView.findViewById(R.id.last_week_ranking_icon_iv);
                viewHolder.vRankingNum = (TextView)convertView.findViewById(R.id.last_week_ranking_num_tv);
                viewHolder.vHeadIconView = (HeadIconView)convertView.findViewById(R.id.last_week_ranking_head);
                viewHolder.vNickName = (TextView) convertView.findViewById(R.id.last_week_nick_name);
                viewHolder.vSnakeLen = (TextView) convertView.findViewById(R.id.last_week_snake_len_tv);
                viewHolder.vRankingReward = (ImageView) convertView.findViewById(R.id.last_week_reward_iv);

                convertView.setTag(viewHolder);

            } else {

                viewHolder = (ViewHolder) convertView.getTag();
            }

            // A recycled row past the third may still hold a medal image, but setFriendRank hides
            // the icon there, so only ranks 1 to 3 can show one.
            if (position < 3){
                viewHolder.vRankingIcon.setImageResource(mRankingIcons[position]);
            }

            setFriendRank(viewHolder, position);



            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            return convertView;
        }

        private void setFriendRank(ViewHolder viewHolder, int position) {

            viewHolder.vRankingNum.setText(String.valueOf((position + 1)));

            RankFriendInfo rankFriendInfo = rankFriendInfos.get(position);
            viewHolder.vNickName.setText(rankFriendInfo.nickname);
            int snakeLen;
            if (mRankType == RankType.ENDLESS){
                snakeLen = rankFriendInfo.pw_end;
            } else {
                snakeLen = rankFriendInfo.pw_limit;
            }

            // A top-three row needs a positive value to show its medal. For example, position 1
            // with value 0 hides the icon and shows the number "2".
            viewHolder.vRankingIcon.setVisibility(position < 3 && snakeLen > 0 ? View.VISIBLE : View.INVISIBLE);
            // The number is always the opposite of the icon, so exactly one of the two is visible.
            viewHolder.vRankingNum.setVisibility(viewHolder.vRankingIcon.getVisibility() == View.VISIBLE ? View.INVISIBLE: View.VISIBLE);
            viewHolder.vSnakeLen.setText(snakeLen > 0 ? String.valueOf(snakeLen) : getContext().getString(R.string.temporary_no_grade));
            // Reward marks go only to the first six rows that have a positive value; a row at
            // position 4 with 0 gets none.
            viewHolder.vRankingReward.setVisibility(position < 6 &&  snakeLen > 0 ? View.VISIBLE : View.INVISIBLE);

            HeadIconView headIconView = viewHolder.vHeadIconView;
            headIconView.setSmallMask();
            headIconView.update(rankFriendInfo.avatar);
        }

        private class ViewHolder {
            ImageView vRankingIcon;
            TextView vRankingNum;
            HeadIconView vHeadIconView;
            TextView vNickName;
            TextView vSnakeLen;
            ImageView vRankingReward;
        }
    }
}
