/*
 * Shows the user's fans in a vertical RecyclerView, with an empty placeholder and WeChat/QQ
 * buttons that forward to a FriendActionListener. The data lives in FansManager: loadFans and
 * loadMore only ask it to fetch. Every success path, and loadMore's failure, calls refreshList,
 * which copies FansManager's list into FansAdapter and rewrites the listener's title with the fans
 * count. When FansManager reports more pages, the adapter appends a placeholder UserInfo with coin
 * -1, which renders as a load-more row. setFriendView must be called before any button click, load
 * or refresh, since each of these dereferences the listener.
 */
package com.talvavia.snake.module.home.friend;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.config.RankConfig;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.helper.click.ClickListener;
import com.talvavia.snake.helper.loading.LoadingDialog;
import com.talvavia.snake.module.game.util.DensityUtil;
import com.talvavia.snake.helper.image.ImageLoader;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.main.action.dispatch.ActionSender;
import com.talvavia.snake.module.net.handler.friend.fans.FansListCallback;
import com.talvavia.snake.module.net.api.friend.callback.FollowCallback;
import com.talvavia.snake.module.qualifying.GradeManager;
import com.talvavia.snake.widget.HeadIconView;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 粉丝列表的界面
 */

public class FansListView extends FrameLayout {

    //粉丝列表
    private RecyclerView recyclerView;
    //粉丝列表的adapter
    private FansAdapter adapter;
    //列表为空时显示的界面
    private View noneView;
    //加载更多的界面
    private TextView loadMoreView;
    //微信/QQ的按钮
    private View wechatButton, qqButton;

    /**
     * Receives the WeChat/QQ clicks and the load notification; its titleView is rewritten and its
     * friendListView is refreshed from this class.
     */
    private FriendActionListener friendView;

    public FansListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FansListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setFriendView(FriendActionListener view){
        this.friendView = view;
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.fans_list_view, this);
        noneView = findViewById(R.id.fans_none);

        wechatButton = findViewById(R.id.fans_list_wechat);
        qqButton = findViewById(R.id.fans_list_qq);

        wechatButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                friendView.onWechatClicked();
            }
        });

        qqButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                friendView.onQQClicked();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.fans_recycler);
        // Adds 4dp below every row except the last, so the list has no trailing gap.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private int padding = DensityUtil.dpToPx(getContext(), 4.0F);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = padding;
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The field is assigned here, so adapter exists from construction and refreshList can use
        // it at once.
        recyclerView.setAdapter(adapter = new FansAdapter());
    }

    /**
     * 加载数据，刷新列表
     */
    public void loadFans() {
        // Showing FansManager's current list first gives an immediate view before the reply
        // arrives.
        refreshList();

        FansManager.getInstance().loadFans(new FansListCallback() {
            @Override
            public void onSuccess(ArrayList<UserInfo> items, int pageIndex, int pageCount, int totalCount) {
                friendView.onFansLoaded();
                refreshList();
            }

            @Override
            public void onFail(String msg) {
                // On failure only a toast appears; the list keeps what the first refreshList
                // showed.
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // Both outcomes refresh. Rebinding the load-more row resets its text and listener, and
        // setOnClickListener makes the view clickable again after the tap disabled it.
        FansManager.getInstance().loadMoreFans(new FansListCallback() {
            @Override
            public void onSuccess(ArrayList<UserInfo> items, int pageIndex, int pageCount, int totalCount) {
                refreshList();
            }

            @Override
            public void onFail(String msg) {
                refreshList();
                ToastUtil.show(msg);
            }
        });
    }

    //刷新列表
    public void refreshList() {
        // The title is the fans_list string followed by the count in parentheses; for example, a
        // count of 12 appends " (12)".
        adapter.setFans(FansManager.getInstance().getFans());

        friendView.titleView.setText(getContext().getString(R.string.fans_list) + " ("+FansManager.getInstance().getFansCount()+")");
    }

    /**
     * 更新列表为空下的显示隐藏
     */
    private void updateEmptyView() {
        // The load-more placeholder counts as an item, so a list holding only that placeholder
        // still shows the RecyclerView.
        if (adapter == null || adapter.getItemCount() == 0) {
            recyclerView.setVisibility(GONE);
            noneView.setVisibility(VISIBLE);
        } else {
            recyclerView.setVisibility(VISIBLE);
            noneView.setVisibility(GONE);
        }
    }

    /**
     * 粉丝列表的Adapter
     */
    class FansAdapter extends RecyclerView.Adapter {
        private ArrayList<UserInfo> fans = new ArrayList<>();

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((FansViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        void setFans(List<UserInfo> rivals) {
            // Calling notifyDataSetChanged during a layout pass throws, so the update is retried
            // every 200 ms until the RecyclerView is no longer computing layout.
            if (recyclerView.isComputingLayout()) {
                postDelayed(() -> setFans(rivals), 200);
                return;
            }
            // When the adapter is handed its own list, clearing it would wipe the data, so the
            // copy is skipped. Otherwise the contents are copied, so later changes to
            // FansManager's list show only on the next call.
            if (rivals != this.fans) {
                this.fans.clear();
                if (rivals != null) {
                    this.fans.addAll(rivals);
                }
            }
            // The placeholder always sits last; getItemViewType maps its coin of -1 to view type
            // 1.
            if (FansManager.getInstance().hasMore()) {
                UserInfo info = new UserInfo();
                info.coin = -1;
                this.fans.add(info);
            }
            notifyDataSetChanged();
            //更新列表的显示信息
            updateEmptyView();
        }

        UserInfo getFan(int position) {
            return fans.get(position);
        }

        public FansViewHolder createHolder(ViewGroup parent, int viewType) {
            // View type 1 inflates the load-more layout; any other type inflates the fan row.
            return new FansViewHolder(LayoutInflater.from(getContext()).inflate(viewType == 1 ? R.layout.item_load_more_view : R.layout.item_fans_list_view, parent, false), viewType);
        }

        public void bindHolder(final FansViewHolder holder, int position) {
            final UserInfo user = getFan(position);

            // The load-more row is reached through the shared loadMoreView field, which was set
            // when its holder was created, rather than through holder.
            if(this.getItemViewType(position) == 1){
                //加载更多
                loadMoreView.setText(getContext().getResources().getText(R.string.click_load_more));
                loadMoreView.setOnClickListener(new ClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        // Disabling the click keeps repeated taps from starting more loads until
                        // loadMore's callback refreshes and rebinds the row.
                        loadMoreView.setText("加载中...");
                        loadMoreView.setClickable(false);
                        loadMore();
                    }
                });
            }else{
                //补数据
                holder.icon.loadUserAvatar(user);

                // Made visible first because a reused holder may still have the icon GONE from a
                // user with no gender.
                holder.genderIcon.setVisibility(VISIBLE);
                if(user.isMale()){
                    holder.genderIcon.setImageResource(R.drawable.gender_boy_with_background);
                }else if(user.isFemale()){
                    holder.genderIcon.setImageResource(R.drawable.gender_girl_with_background);
                }else{
                    holder.genderIcon.setVisibility(GONE);
                }

                //段位信息
                RankConfig.LevelInfo gradeInfo = GradeManager.getInstance().getLevelInfo(user.uid,user.grade_info.star,user.grade_info.isChallenger());
                holder.gradeName.setText(gradeInfo.name);

                //加载段位照片
                holder.gradeImage.setImageDrawable(null);
                ImageLoader.loadImage(gradeInfo.url, holder.gradeImage);

                holder.nameText.setText(user.nickname);

                //来源信息
                String sourceName = FansManager.getSourceName(user.source);
                // Hidden by default and shown only for a non-empty source name, so reused rows
                // don't keep a stale label.
                holder.sourceText.setVisibility(GONE);
                if (!TextUtils.isEmpty(sourceName)) {
                    holder.sourceText.setVisibility(VISIBLE);
                    holder.sourceText.setText(sourceName);

                    //来源为2时使用高亮颜色
                    if(user.source == 2){
                        holder.sourceText.setTextColor(Color.parseColor("#EEBE00"));
                    }else{
                        // Restoring the color captured when the holder was created undoes a
                        // highlight left by a previous source-2 user in this view.
                        holder.sourceText.setTextColor(holder.defaultSourceColor);
                    }
                }

                //显示资料卡
                holder.rootView.setOnClickListener(new ClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        ActionSender.showUserInfo(3, user.uid);
                    }
                });

                // INVISIBLE rather than GONE keeps the row layout the same for friends and
                // non-friends.
                if(FriendManager.getInstance().isFriend(user.uid)){
                    //隐藏关注按钮
                    holder.focusButton.setVisibility(INVISIBLE);
                }else{
                    //点关注添加好友
                    holder.focusButton.setVisibility(VISIBLE);
                    holder.focusButton.setOnClickListener(new ClickListener() {
                        @Override
                        public void onViewClick(View v) {
                            // The dialog is shown while follow runs and is dismissed on both
                            // outcomes. On success the button is hidden in place and the friend
                            // list is refreshed, without rebuilding this list.
                            final LoadingDialog dialog = new LoadingDialog();
                            dialog.show(getContext(),null,true);
                            FriendManager.getInstance().follow(user.uid, new FollowCallback() {
                                @Override
                                public void onSuccess(UserInfo frendInfo) {
                                    dialog.dismiss();
                                    ToastUtil.show("关注成功");
                                    holder.focusButton.setVisibility(INVISIBLE);

                                    //刷新好友列表
                                    friendView.friendListView.refresh();
                                }

                                @Override
                                public void onFail(String msg) {
                                    dialog.dismiss();
                                    ToastUtil.show(msg);
                                }
                            });
                        }
                    });
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            UserInfo user = getFan(position);
            // A coin of -1 is the marker setFans puts on the load-more placeholder.
            return user.coin == -1 ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            return fans.size();
        }
    }

    class FansViewHolder extends RecyclerView.ViewHolder{
        HeadIconView icon;
        ImageView genderIcon;
        TextView nameText;
        ImageView gradeImage;
        TextView gradeName;
        TextView sourceText;
        ColorStateList defaultSourceColor;
        TextView focusButton;
        View rootView;

        FansViewHolder(View itemView, int type) {
            super(itemView);

            // A load-more holder only fills the outer loadMoreView field and leaves its own fields
            // null, so bindHolder reads them only for type 0.
            if(type == 1){
                loadMoreView = (TextView) itemView.findViewById(R.id.fans_load_more);
            }else{
                icon = (HeadIconView) itemView.findViewById(R.id.item_fans_icon);
                genderIcon = (ImageView) itemView.findViewById(R.id.item_fans_gender);
                nameText = (TextView) itemView.findViewById(R.id.item_fans_name);
                gradeImage = (ImageView) itemView.findViewById(R.id.item_fans_grade_image);
                gradeName = (TextView) itemView.findViewById(R.id.item_fans_grade_name);
                focusButton = (TextView) itemView.findViewById(R.id.item_fans_focus);
                rootView = itemView.findViewById(R.id.item_fans_root);
                sourceText = (TextView) itemView.findViewById(R.id.fans_source);
                // Keeps the layout's original text colors so bindHolder can restore them after a
                // highlighted row.
                defaultSourceColor = sourceText.getTextColors();
            }
        }
    }
}
