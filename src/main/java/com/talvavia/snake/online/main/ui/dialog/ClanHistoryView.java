/*
 * Shows the clan's race history in a dialog list and loads it as soon as the view is built. The
 * network answer, or an empty list on failure, goes through setRecords. setRecords fills the
 * records list that the inner adapter reads, toggles the empty label and refreshes the list. The
 * adapter turns each record into a row.
 */
package com.talvavia.snake.online.main.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvavia.snake.R;
import com.talvavia.snake.base.DialogContainerView;
import com.talvavia.snake.entity.ClanHistoryModel;
import com.talvavia.snake.module.game.GameTimeUtil;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.handler.BaseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The clan's race history: one row per race (date, length of the game, cups won). The records
 * come from "clan/history"; an empty answer shows the empty label.
 */
public class ClanHistoryView extends DialogContainerView {
    /**
     * Owned by this view: setRecords replaces its contents and the adapter only reads them, so the
     * list object itself never changes.
     */
    private final List<ClanHistoryModel.Record> records = new ArrayList<>();
    private final TextView emptyTv;
    private final HistoryAdapter adapter = new HistoryAdapter();

    public ClanHistoryView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.online_clan_history_view, this, true);
        ListView listView = (ListView) findViewById(R.id.clan_history_lv);
        emptyTv = (TextView) findViewById(R.id.clan_history_empty_tv);
        listView.setAdapter(adapter);
        findViewById(R.id.clan_history_close_iv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // Loading starts in the constructor, after the adapter and empty label exist, because the
        // answer's callback uses both.
        load();
    }

    private void load() {
        ApiClient.request("clan/history", new HashMap<String, String>(), new BaseHandler() {
            @Override
            public void onOk(JsonObject jsonObject) {
                // A null parse result or a null data field both become setRecords(null), which
                // shows the empty label.
                ClanHistoryModel model = new Gson().fromJson(jsonObject, ClanHistoryModel.class);
                setRecords(model == null ? null : model.data);
            }

            @Override
            public void onFail(String msg, JsonObject jsonObject) {
                // A failed request is shown the same way as an empty history, not as an error.
                setRecords(null);
            }
        });
    }

    /**
     * Replaces the rows rather than appending, so calling it twice with the same list does not
     * double the rows. The empty label is visible exactly when no records remain.
     */
    public void setRecords(List<ClanHistoryModel.Record> list) {
        records.clear();
        if (list != null) {
            records.addAll(list);
        }
        emptyTv.setVisibility(records.isEmpty() ? VISIBLE : GONE);
        adapter.notifyDataSetChanged();
    }

    public int getRecordCount() {
        return records.size();
    }

    private class HistoryAdapter extends BaseAdapter {
        /**
         * Month-day and hour-minute only, without the year; one formatter serves every row of this
         * adapter.
         */
        private final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            if (row == null) {
                // A recycled row is reused as is, because every text field below is set again for
                // each position.
                row = LayoutInflater.from(getContext()).inflate(R.layout.online_clan_history_item, parent, false);
            }
            // The time is taken as seconds and multiplied by 1000L, so the product is computed as
            // a long in milliseconds. The cup text gets a plus sign for zero and above: 3 shows
            // "+3", 0 shows "+0", -2 shows "-2".
            ClanHistoryModel.Record record = records.get(position);
            ((TextView) row.findViewById(R.id.clan_history_time_tv)).setText(format.format(new Date(record.time * 1000L)));
            ((TextView) row.findViewById(R.id.clan_history_duration_tv)).setText(GameTimeUtil.formatDuration(record.duration));
            ((TextView) row.findViewById(R.id.clan_history_cup_tv)).setText((record.cup >= 0 ? "+" : "") + record.cup);
            return row;
        }
    }
}
