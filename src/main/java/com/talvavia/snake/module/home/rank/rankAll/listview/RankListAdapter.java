/*
 * ListView adapter over a raw list of rank rows. Each row is bound with the category and row kind
 * of the shared query as it stands when the row is drawn.
 */
package com.talvavia.snake.module.home.rank.rankAll.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talvavia.snake.module.home.rank.rankAll.data.RankQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the rank page, drawn for the page's query (the shared instance, read at bind time).
 */
public class RankListAdapter extends BaseAdapter {

    private Context context;
    private RankQuery query;
    private List data = new ArrayList();

    public RankListAdapter(Context context, RankQuery query) {
        this.context = context;
        this.query = query;
    }

    public void setData(List list) {
        // Keeps the given list itself, not a copy; a null list becomes an empty one.
        data = list == null ? new ArrayList() : list;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled RankItemView and creates a new one only when convertView is missing or
        // of another type.
        RankItemView itemView = convertView instanceof RankItemView ? (RankItemView) convertView : new RankItemView(context);
        // Category and sub-type are read at every bind, so a query change shows on the next redraw
        // without a new adapter.
        itemView.bind(data.get(position), position, query.category, query.getSubType());
        return itemView;
    }
}
