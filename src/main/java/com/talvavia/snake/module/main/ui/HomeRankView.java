/*
 * List of friend avatars with medal icons for the top three, filled through setRankList. A tap on
 * the view, or a short tap on the list without movement, calls HomeActivity.hideHome, while the
 * list's touch listener still lets scrolling through. The listener records the down time and
 * position and marks a move once the finger travels beyond the paging touch slop. The up event
 * counts as a tap only if it comes within 300 ms and nothing moved.
 */
package com.talvavia.snake.module.main.ui;

import android.content.Context;
import android.graphics.Color;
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
import com.talvavia.snake.activity.HomeActivity;
import com.talvavia.snake.entity.RankFriendInfo;
import com.talvavia.snake.helper.click.ClickListener;
import com.talvavia.snake.widget.HeadIconView;

import java.util.ArrayList;
import java.util.List;

public class HomeRankView extends LinearLayout {

    private ListView listView;
    private RankAdapter adapter;
    private Context context;
    private long touchDownTime = 0;
    private float touchDownX;
    private float touchDownY;
    private int touchSlop;
    private boolean moved = false;

    public HomeRankView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public HomeRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.rank_head_list_view, this);
        listView = (ListView) findViewById(R.id.rank_head_lv);
        adapter = new RankAdapter(context);
        listView.setAdapter(adapter);
        // Scaled paging slop, in pixels for this display, is how far a finger may travel before
        // the touch counts as a move.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(context));

        // Clicks on the view itself hide home; the context must be a HomeActivity.
        setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                ((HomeActivity)context).hideHome();
            }
        });

        listView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    touchDownTime = System.currentTimeMillis();
                    moved = false;
                    touchDownX = motionEvent.getX();
                    touchDownY = motionEvent.getY();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    float deltaX = motionEvent.getX() - touchDownX;
                    float deltaY = motionEvent.getY() - touchDownY;
                    // deltaX is reused to hold the squared distance, which is compared with the
                    // squared slop so no square root is needed. With a slop of 16, a move of (10,
                    // 10) gives 200, which is below 256, so it still counts as a tap.
                    deltaX = deltaX * deltaX + deltaY * deltaY;
                    if (deltaX >= touchSlop * touchSlop) {
                        moved = true;
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Timed from ACTION_DOWN; a long press, or any move earlier in the gesture,
                    // stops hideHome from being called.
                    if (System.currentTimeMillis() - touchDownTime < 300 && !moved) {
                        ((HomeActivity)context).hideHome();
                    }
                }
                // Returning false leaves the event to the ListView, so scrolling and item handling
                // still work.
                return false;
            }
        });
    }

    public void setRankList(List<RankFriendInfo> list) {
        if (adapter != null) {
            adapter.setData(list);
        }
    }

    private static class RankAdapter extends BaseAdapter {

        /**
         * Medal drawables for positions 0 to 2; getView indexes this array only for those
         * positions.
         */
        private static final int[] rankIcons = new int[]{
                R.drawable.home_rank1, R.drawable.home_rank2, R.drawable.home_rank3
        };
        private List<RankFriendInfo> rankList = new ArrayList<RankFriendInfo>();
        private Context context;

        public RankAdapter(Context context) {
            this.context = context;
        }

        /**
         * Copies the given entries into the adapter's own list and redraws; the argument must not
         * be null, since addAll would throw.
         */
        public void setData(List<RankFriendInfo> data) {
            rankList.clear();
            rankList.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return rankList.size();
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
            if (convertView == null) {
                // Inflated without a parent, so the layout parameters declared on the item's root
                // are not applied.
                convertView = LayoutInflater.from(context).inflate(R.layout.rank_head_item_view, null);
                holder = new ViewHolder();
                holder.headIcon = (HeadIconView) convertView.findViewById(R.id.home_rank_head1);
                holder.rankIcon = (ImageView) convertView.findViewById(R.id.home_rank_head1_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            RankFriendInfo user = rankList.get(position);
            // Positions 0, 1 and 2 show a medal; later rows hide the icon but keep its space, and
            // recycled rows are reset in both directions.
            if (position <= 2) {
                holder.rankIcon.setImageResource(rankIcons[position]);
                holder.rankIcon.setVisibility(View.VISIBLE);
            } else {
                holder.rankIcon.setVisibility(View.INVISIBLE);
            }
            // The white border is applied on every bind, so recycled views need no separate setup.
            holder.headIcon.setMaskBorder(20.0f, 1, Color.parseColor("#ffffff"));
            holder.headIcon.loadAvatar(user.uid, user.avatar);
            return convertView;
        }

        class ViewHolder {
            HeadIconView headIcon;
            ImageView rankIcon;
        }
    }
}
