/*
 * Holds one mixed list in which each item's class picks its row: RankFriendInfo items get inflated
 * rank rows, and every other item is bound as a UserInfo into a reused FriendItemView. The
 * week/season switch is read only while rows are drawn, so callers set it and then call setData or
 * reloadData to make it show.
 */
package com.talvavia.snake.online.main.ui.match.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.entity.RankFriendInfo;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.online.main.ui.match.FriendItemView;
import com.talvavia.snake.widget.HeadIconView;

import java.util.ArrayList;
import java.util.List;

/**
 * The right panel's list. Friends and clan members (UserInfo) show as FriendItemView rows with
 * their online state and an invite button; the friends' rank (RankFriendInfo) shows as rank rows
 * giving the week's stars or the season's stars.
 */
public class MatchFriendAdapter extends BaseAdapter {
    /**
     * These are the two view types reported to the ListView, and getViewTypeCount returns their
     * count, so recycled rows are only handed back to items of the same type.
     */
    private static final int TYPE_USER = 0;
    private static final int TYPE_RANK = 1;

    private final Context context;
    private final List<Object> data = new ArrayList<>();
    /**
     * Only stored and read back through isClanMode; getView never reads it.
     */
    private boolean clanMode;
    /**
     * True shows the week's stars and false the season's; a change shows only at the next redraw.
     */
    private boolean weekRank = true;

    public MatchFriendAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list don't
     * reach the rows; null empties the list.
     */
    public void setData(List<?> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setClanMode(boolean clanMode) {
        this.clanMode = clanMode;
    }

    public boolean isClanMode() {
        return clanMode;
    }

    public void setWeekRank(boolean weekRank) {
        this.weekRank = weekRank;
    }

    /** Redraws the rows from the same items (their online state may have changed). */
    public void reloadData() {
        notifyDataSetChanged();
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
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that is not a RankFriendInfo counts as a user row, which matches the UserInfo
        // cast in getView.
        return data.get(position) instanceof RankFriendInfo ? TYPE_RANK : TYPE_USER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = data.get(position);
        if (item instanceof RankFriendInfo) {
            View row = convertView;
            if (row == null) {
                // A non-null convertView here is a rank row, because the ListView recycles rows by
                // the type from getItemViewType.
                row = LayoutInflater.from(context).inflate(R.layout.online_match_rank_item, parent, false);
            }
            RankFriendInfo info = (RankFriendInfo) item;
            ((TextView) row.findViewById(R.id.match_rank_index_tv)).setText(String.valueOf(position + 1));
            ((HeadIconView) row.findViewById(R.id.match_rank_head_iv)).loadAvatar(info.uid, info.avatar);
            ((TextView) row.findViewById(R.id.match_rank_name_tv)).setText(info.nickname);
            // For the week, the value is info.week; for the season, it is the grade's star count,
            // or 0 when grade_info is missing. For example, week 12 and grade star 40 show 12, and
            // show 40 after setWeekRank(false) and a reload.
            int stars = weekRank ? info.week : (info.grade_info == null ? 0 : info.grade_info.star);
            ((TextView) row.findViewById(R.id.match_rank_value_tv)).setText(String.valueOf(stars));
            return row;
        }
        // A user item must be a UserInfo or the cast below throws; the instanceof check also
        // creates a new row when convertView is null.
        FriendItemView row = convertView instanceof FriendItemView
                ? (FriendItemView) convertView : new FriendItemView(context);
        row.bind((UserInfo) item);
        return row;
    }
}
