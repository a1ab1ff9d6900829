/*
 * Backs one rank ListView that switches between friend and world rankings in endless or limited
 * mode. Callers refresh it through doRefreshFriendRank or doRefreshWorldRank, which replace the
 * matching list and set the type. The type then decides which list getCount and getView read. Each
 * row shows a medal for the first three positions or a number otherwise, along with the name, a
 * score and an avatar. Tapping a row opens RankManageNew's friend info dialog for that row's uid.
 */
package com.talvavia.snake.module.home.rank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.helper.ui.SingleClickListener;
import com.talvavia.snake.entity.RankFriendInfo;
import com.talvavia.snake.entity.ScoreInfo;
import com.talvavia.snake.widget.HeadIconView;

import java.util.ArrayList;
import java.util.List;

public class RankAdapter extends BaseAdapter {
    /**
     * Types 0 and 1 read rankFriendInfos and types 2 and 3 read scoreInfos; any other value makes
     * getCount return 0.
     */
    public final static int TYPE_UNLIMMIT_FRIEND = 0;
    public final static int TYPE_LIMMIT_FRIEND = 1;
    public final static int TYPE_UNLIMIT_WORLD = 2;
    public final static int TYPE_LIMIT_WORLD = 3;

    /**
     * The two lists are kept separately, and each refresh clears and refills only its own list.
     */
    private List<RankFriendInfo> rankFriendInfos = new ArrayList<>();
    private List<ScoreInfo> scoreInfos = new ArrayList<>();
    /**
     * Starts as the unlimited friend type, so before any refresh getCount returns the size of the
     * empty friend list, which is 0.
     */
    private int type = TYPE_UNLIMMIT_FRIEND;
    private Context mContext;

    public RankAdapter(Context context) {
        mContext = context;
    }

    /**
     * getCount and getView choose the list by the type passed here, not by which refresh method
     * was called.
     */
    public void doRefreshFriendRank(List<RankFriendInfo> rankFriendInfoList, int type) {
        rankFriendInfos.clear();
        rankFriendInfos.addAll(rankFriendInfoList);
        this.type = type;
        notifyDataSetChanged();
    }

    public void doRefreshWorldRank(List<ScoreInfo> scoreInfoList, int type) {
        this.scoreInfos.clear();
        this.scoreInfos.addAll(scoreInfoList);
        this.type = type;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {

        if (type == TYPE_UNLIMMIT_FRIEND || type == TYPE_LIMMIT_FRIEND) {
            return rankFriendInfos.size();
        } else if (type == TYPE_LIMIT_WORLD || type == TYPE_UNLIMIT_WORLD) {
            return scoreInfos.size();
        }

        return 0;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.rank_list_item, null);
            holder.rootLay = (RelativeLayout) convertView.findViewById(R.id.rank_list_root_lay);
            holder.numIcon = (ImageView) convertView.findViewById(R.id.rank_list_num_icon);
            holder.headIconView = (HeadIconView) convertView.findViewById(R.id.rank_list_head_icon);
            holder.rank_numb = (TextView) convertView.findViewById(R.id.rank_list_item_numb);
            holder.name = (TextView) convertView.findViewById(R.id.rank_list_item_name);
            holder.number = (TextView) convertView.findViewById(R.id.rank_list_item_kill);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Positions 0 to 2 get the winner, second and third icons in place of the number, and
        // later rows show the number. Every branch sets both views, which matters because rows are
        // recycled.
        if (position == 0) {
            holder.numIcon.setVisibility(View.VISIBLE);
            holder.numIcon.setImageResource(R.drawable.rank_winner_icon);
            holder.rank_numb.setVisibility(View.INVISIBLE);
        } else if (position == 1) {
            holder.numIcon.setVisibility(View.VISIBLE);
            holder.numIcon.setImageResource(R.drawable.rank_second_icon);
            holder.rank_numb.setVisibility(View.INVISIBLE);
        } else if (position == 2) {
            holder.numIcon.setVisibility(View.VISIBLE);
            holder.numIcon.setImageResource(R.drawable.rank_third_icon);
            holder.rank_numb.setVisibility(View.INVISIBLE);
        } else {
            holder.numIcon.setVisibility(View.INVISIBLE);
            holder.rank_numb.setVisibility(View.VISIBLE);
        }

        // Position 0 is shown as rank 1.
        int rankNumber = position + 1;
        if (type == TYPE_UNLIMIT_WORLD || type == TYPE_LIMIT_WORLD) {
            setWorldRank(holder, scoreInfos.get(position), rankNumber);
            // The click reads the list when the tap happens, using the row's captured position, so
            // it targets whatever entry holds that position at that moment.
            holder.rootLay.setOnClickListener(new SingleClickListener() {
                @Override
                public void onClicked(View v) {
                    RankManageNew.getInstance().showFriendInfoDialog(mContext, scoreInfos.get(position).uid);
                }
            });
        } else if (type == TYPE_LIMMIT_FRIEND || type == TYPE_UNLIMMIT_FRIEND) {
            setFriendRank(holder, rankFriendInfos.get(position), rankNumber, type);
            holder.rootLay.setOnClickListener(new SingleClickListener() {
                @Override
                public void onClicked(View v) {
                    RankManageNew.getInstance().showFriendInfoDialog(mContext, rankFriendInfos.get(position).uid);
                }
            });
        }

        return convertView;
    }


    /**
     * The score is tw_limit for the limited friend type and tw_end for the unlimited one; a value
     * of zero or less shows the no-grade text.
     */
    private void setFriendRank(Holder holder, RankFriendInfo rankFriendInfo, int rankNumber, int type) {
        holder.rank_numb.setText("" + rankNumber);
        holder.name.setText(rankFriendInfo.nickname);

        if (type == TYPE_LIMMIT_FRIEND) {
            if (rankFriendInfo.tw_limit > 0) {
                holder.number.setText("" + rankFriendInfo.tw_limit);
            } else {
                holder.number.setText(mContext.getText(R.string.temporary_no_grade));
                // Undoes the medal that getView set. For example, a friend at position 0 with
                // tw_limit 0 shows "1" instead of the winner icon.
                holder.numIcon.setVisibility(View.INVISIBLE);
                holder.rank_numb.setVisibility(View.VISIBLE);
            }

        }

        if (type == TYPE_UNLIMMIT_FRIEND) {
            if (rankFriendInfo.tw_end > 0) {
                holder.number.setText("" + rankFriendInfo.tw_end);
            } else {
                holder.number.setText(mContext.getText(R.string.temporary_no_grade));
                holder.numIcon.setVisibility(View.INVISIBLE);
                holder.rank_numb.setVisibility(View.VISIBLE);
            }
        }

        HeadIconView headIconView = holder.headIconView;
        headIconView.setSmallMask();
        headIconView.update(rankFriendInfo.avatar);
    }

    /**
     * World rows print the score as given, with no no-grade fallback, and keep the medal that
     * getView set.
     */
    public void setWorldRank(Holder holder, ScoreInfo scoreInfo, int rankNumber) {
        holder.rank_numb.setText("" + rankNumber);
        holder.name.setText(scoreInfo.nickname);
        holder.number.setText("" + scoreInfo.score);
        HeadIconView headIconView = holder.headIconView;
        headIconView.setSmallMask();
        headIconView.update(scoreInfo.avatar);
    }


    /**
     * Caches each row's child views; getView stores it in the row's tag.
     */
    private class Holder {
        RelativeLayout rootLay;
        TextView rank_numb;
        HeadIconView headIconView;
        TextView number;
        TextView name;
        ImageView numIcon;
    }

}
