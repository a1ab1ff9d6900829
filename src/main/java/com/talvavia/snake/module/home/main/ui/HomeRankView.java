/*
 * Compact friend-ranking strip whose whole area opens the ranking page when clicked. The inner
 * ListView consumes touches, so a touch listener on it rebuilds taps. A press released within 300
 * ms that never moved past the paging touch slop calls performClick on this view, which reaches
 * the same click listener. The listener returns false so the list still scrolls.
 */
package com.talvavia.snake.module.home.main.ui;

import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talvavia.snake.R;
import com.talvavia.snake.lib.widget.HeadIconView;
import com.talvavia.snake.helper.click.OnSingleClickListener;
import com.talvavia.snake.model.entity.RankFriendInfo;
import com.talvavia.snake.module.rank.rankAll.RankPageHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeRankView extends LinearLayout {

    private Context context;
    private ListView rankList;
    private RankAdapter adapter;

    private long touchDownTime = 0;
    private float touchDownX, touchDownY;
    /**
     * Scaled paging slop in pixels, compared squared against the drag distance.
     */
    private int touchSlop;
    private boolean moved = false;

    public HomeRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.rank_head_list_view, this);
        rankList = (ListView) findViewById(R.id.rank_head_lv);
        adapter = new RankAdapter(context);
        rankList.setAdapter(adapter);

        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(context));

        this.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                RankPageHelper.openRank(getContext());
            }
        });

        rankList.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 按下，默认是点击事件，记录按下时间，记录坐标
                    touchDownTime = System.currentTimeMillis();
                    moved = false;
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // 滑动，记录坐标，判断是否越过边界
                    float nowX = event.getX();
                    float nowY = event.getY();
                    // Comparing squares avoids a square root. Example: slop 16 px and a drag of 10
                    // px by 12 px gives 100 + 144 = 244, below 256, so it still counts as a tap.
                    if ((nowX - touchDownX) * (nowX - touchDownX) + (nowY - touchDownY) * (nowY - touchDownY) >= touchSlop * touchSlop) {
                        moved = true;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    long nowTime = System.currentTimeMillis();
                    // Presses held 300 ms or longer, or that moved, are left to the list's own
                    // handling.
                    if (nowTime - touchDownTime < 300 && !moved) {
                        // Calls the outer view's performClick, so it runs the rank-page listener
                        // set above.
                        performClick();
                    }
                }
                return false;
            }
        });
    }

    /**
     * The adapter copies the entries, so later changes to the caller's list are not seen until the
     * next call.
     */
    public void setRankList(List<RankFriendInfo> rankList) {
        if (adapter != null) {
            adapter.setData(rankList);
        }
    }

    /**
     * Keeps its own copy of the entries; each row shows a head icon and, for the top three, a rank
     * icon.
     */
    private static class RankAdapter extends BaseAdapter {
        private static final int[] rankIcons = new int[]{R.drawable.home_rank1, R.drawable.home_rank2, R.drawable.home_rank3};
        private Context context;
        private List<RankFriendInfo> data = new ArrayList<>();

        public RankAdapter(Context context) {
            this.context = context;
        }

        public void setData(List<com.talvavia.snake.model.entity.RankFriendInfo> data) {
            // Clearing before addAll replaces the data rather than appending; notifyDataSetChanged
            // then redraws the list.
            this.data.clear();
            this.data.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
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
            ViewHolder holder;
            // Rows are inflated once and reused, and the holder stored as the tag saves repeated
            // findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.rank_head_item_view, null);
                holder = new ViewHolder();
                holder.headIcon  = (HeadIconView) convertView.findViewById(R.id.home_rank_head1);
                holder.rankIcon = (ImageView) convertView.findViewById(R.id.home_rank_head1_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            RankFriendInfo info = data.get(position);
            // Positions 0 to 2 index rankIcons directly; later rows hide the icon with INVISIBLE
            // so the layout keeps its space. Both branches set visibility, so a recycled row never
            // keeps a stale icon.
            if (position <= 2) {
                holder.rankIcon.setImageResource(rankIcons[position]);
                holder.rankIcon.setVisibility(VISIBLE);
            } else {
                holder.rankIcon.setVisibility(View.INVISIBLE);
            }
            holder.headIcon.setInfo(info);

            return convertView;
        }

        class ViewHolder {
            HeadIconView headIcon;
            ImageView rankIcon;
        }
    }
}
