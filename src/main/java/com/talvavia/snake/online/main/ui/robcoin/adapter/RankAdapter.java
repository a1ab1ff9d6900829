/*
 * Shows a rank list held by reference. The rank number is the row's position plus one, so the list
 * must come already sorted, and the score label depends on type through RobCoinUtils.showScore.
 */
package com.talvavia.snake.online.main.ui.robcoin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.entity.RobCoinRankDeatils;
import com.talvavia.snake.online.main.ui.robcoin.RobCoinUtils;
import com.talvavia.snake.widget.HeadIconView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rob-coin rank list (type 1: today's income, 2: wealth): rank, avatar, name and score.
 */
public class RankAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Never null: both the constructor and setList replace null with an empty list.
     */
    private List<RobCoinRankDeatils> list;
    private int type = 1;

    public RankAdapter(Context context, List<RobCoinRankDeatils> list) {
        this.context = context;
        this.list = list == null ? new ArrayList<RobCoinRankDeatils>() : list;
    }

    /**
     * Returns the live list, so changes made to it show after the next notifyDataSetChanged.
     */
    public List<RobCoinRankDeatils> getList() {
        return list;
    }

    /**
     * Only swaps the list; the rows change after notifyDataSetChanged or the next redraw.
     */
    public void setList(List<RobCoinRankDeatils> list) {
        this.list = list == null ? new ArrayList<RobCoinRankDeatils>() : list;
    }

    /**
     * 1 labels scores as today's income and any other value labels them as wealth; the change
     * applies to rows drawn after it.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.robcoin_rank_item, parent, false);
        }
        RobCoinRankDeatils details = list.get(position);
        ((TextView) convertView.findViewById(R.id.robcoin_rank_item_index_tv)).setText(String.valueOf(position + 1));
        ((HeadIconView) convertView.findViewById(R.id.robcoin_rank_item_head)).loadImageUrl(details.avatar);
        ((TextView) convertView.findViewById(R.id.robcoin_rank_item_name_tv)).setText(details.nickname);
        // formatCoin shortens large scores inside the label; for example, 153000 shows as 15.3万.
        RobCoinUtils.showScore(type, details.score, (TextView) convertView.findViewById(R.id.robcoin_rank_item_score_tv));
        return convertView;
    }
}
