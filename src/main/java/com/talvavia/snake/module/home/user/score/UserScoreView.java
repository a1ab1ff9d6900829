/*
 * Shows a player's profile card: avatar, name, and statistics for one of four game modes chosen by
 * a tab controller. setData stores the score info, resets the header toggles and replays the
 * current tab through onTabChanged. onTabChanged first resets the shared panel state, then hands
 * off by tab index to one of four show methods that fill the same four label/value slots. Only the
 * ranked tab shows the current rank, the highest rank, the MVP count and the season-honor entry;
 * the other tabs hide them. The two header items switch between the statistics panel and the
 * honors grid, and the stored scoreInfo is also read by the rank click handler and the
 * highest-rank calculation.
 */
package com.talvavia.snake.module.home.user.score;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.config.RankConfig;
import com.talvavia.snake.entity.UserScoreInfo;
import com.talvavia.snake.helper.image.ImageLoader;
import com.talvavia.snake.helper.click.ClickListener;
import com.talvavia.snake.helper.click.PressEffectHelper;
import com.talvavia.snake.module.account.AccountManager;
import com.talvavia.snake.module.qualifying.StarView;
import com.talvavia.snake.module.qualifying.GradeManager;
import com.talvavia.snake.module.qualifying.QualifyingDetailLauncher;
import com.talvavia.snake.widget.HeadIconView;
import com.talvavia.snake.widget.tab.BaseTabView.OnTabChangeListener;

import java.util.ArrayList;

/**
 * Implements the tab listener so the controller can call onTabChanged on each tab switch.
 */
public class UserScoreView extends LinearLayout implements OnTabChangeListener {

    private Context context;

    private HeadIconView headIcon;

    private TextView userName;

    // 排位赛
    private LinearLayout qualifyingLay;

    private ImageView qualifyingImg;

    private TextView qualifyingName;

    private StarView qualifyingStars;

    private LinearLayout dataItem;//数据按钮

    private ImageView dateArrow;//数据按钮后面的箭头

    /**
     * 最高排位
     */
    private LinearLayout maxQualifyingLay;

    private TextView maxQualifyingExplain;

    private ImageView maxQualifyingImg;

    private TextView maxQualifyingName;

    private StarView maxQualifyingStars;

    // 赛季荣誉
    private LinearLayout seasonRewardItem;//赛季荣誉按钮

    private ImageView seasonRewardArrow;//赛季荣誉按钮后面的箭头

    private TextView seasonRewardDesc;//赛季荣誉描述

    private GridView seasonRewardGrid;//赛季荣誉列表

    private TextView emptyRewardTv;

    // MVP
    private LinearLayout mvpLay;

    private TextView mvpNum;

    private FrameLayout seasonRewardLay;//赛季荣誉

    private RelativeLayout dateLay;//统计详情

    /**
     * Filled in initViews; slot i of this array is the label for slot i of valueTexts.
     */
    private TextView[] explainTexts = new TextView[4];

    private TextView[] valueTexts = new TextView[4];

    private ImageView tagImg;//模式小图标

    /**
     * Count-style labels used by the ranked and free tabs. Each label array is indexed up to
     * explainTexts.length, so it needs at least four entries.
     */
    private String[] statLabels = new String[]{
            "总轮数：", "总击杀：", "最长长度：", "最多击杀："

    };

    // 需要显示“排名：”的统计标签
    private String[] rankLabels = new String[]{
            "最长长度：", "全服排名：", "最多击杀：", "全服排名："
    };

    private UserScoreInfo scoreInfo;//玩家分数信息

    /**
     * Tab indexes follow the switch in onTabChanged: 0 ranked, 1 free, 2 endless, 3 limited.
     */
    private ScoreTabController scoreTab;//4个tab，切换排位、自由、无尽、限时的界面

    public UserScoreView(Context context) {
        super(context);
        // The context must be stored before initViews, which inflates with it.
        this.context = context;
        initViews();
    }

    public UserScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflating with this view as the root attaches the layout's children here, so the lookups
        // below search this view's own tree.
        LayoutInflater.from(context).inflate(R.layout.game_score_view, this);
        headIcon = (HeadIconView) findViewById(R.id.user_head_img);
        userName = (TextView) findViewById(R.id.user_name_tx);

        // 排位
        qualifyingLay = (LinearLayout) findViewById(R.id.game_qualilying_lay);
        qualifyingImg = (ImageView) findViewById(R.id.qualilying_img);
        qualifyingName = (TextView) findViewById(R.id.qualilying_name_tx);
        qualifyingStars = (StarView) findViewById(R.id.qualilying_star_view);

        // 最高排位
        maxQualifyingLay = (LinearLayout) findViewById(R.id.game_max_qualilying_lay);
        maxQualifyingExplain = (TextView) findViewById(R.id.max_qualilying_explain_tx);
        maxQualifyingImg = (ImageView) findViewById(R.id.max_qualilying_img);
        maxQualifyingName = (TextView) findViewById(R.id.max_qualilying_name_tx);
        maxQualifyingStars = (StarView) findViewById(R.id.max_qualilying_star_view);

        // MVP
        mvpLay = (LinearLayout) findViewById(R.id.game_mvp_lay);
        mvpNum = (TextView) findViewById(R.id.game_mvp_num_tx);

        // 其他统计
        tagImg = (ImageView) findViewById(R.id.game_tag_img);
        explainTexts[0] = (TextView) findViewById(R.id.game_explain1);
        explainTexts[1] = (TextView) findViewById(R.id.game_explain2);
        explainTexts[2] = (TextView) findViewById(R.id.game_explain3);
        explainTexts[3] = (TextView) findViewById(R.id.game_explain4);
        valueTexts[0] = (TextView) findViewById(R.id.game_num1);
        valueTexts[1] = (TextView) findViewById(R.id.game_num2);
        valueTexts[2] = (TextView) findViewById(R.id.game_num3);
        valueTexts[3] = (TextView) findViewById(R.id.game_num4);

        //1、排位数据
        dataItem = (LinearLayout) findViewById(R.id.game_data_item);
        dateArrow = (ImageView) findViewById(R.id.game_date_item_arrow);
        dateLay = (RelativeLayout) findViewById(R.id.game_date_lay);

        seasonRewardItem = (LinearLayout) findViewById(R.id.season_reward_item);
        seasonRewardArrow = (ImageView) findViewById(R.id.season_reward_item_arrow);
        seasonRewardDesc = (TextView) findViewById(R.id.season_reward_desc);
        seasonRewardGrid = (GridView) findViewById(R.id.season_reward_gv);
        seasonRewardLay = (FrameLayout) findViewById(R.id.season_reward_lay);
        emptyRewardTv = (TextView) findViewById(R.id.empty_reward_tv);

        // tab
        scoreTab = new ScoreTabController(findViewById(R.id.user_sore_tab));
        // From here on, every tab switch re-renders through onTabChanged.
        scoreTab.setOnTabChangeListener(this);

        PressEffectHelper.addPressEffect(seasonRewardItem);
        PressEffectHelper.addPressEffect(dataItem);

        qualifyingLay.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Taps that arrive before setData has stored any data do nothing.
                if (scoreInfo == null) {
                    return;
                }
                QualifyingDetailLauncher.launch(getContext(), scoreInfo.grade_info, scoreInfo.uid);
            }
        });

        // 赛季 奖励列表
        seasonRewardItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleRewardList();
            }
        });

        // 隐藏赛季 奖励列表
        dataItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleRewardList();
            }
        });
    }

    // 切换奖励列表详情
    private void toggleRewardList() {
        // The stats panel's visibility is the only state read. For example, with the stats panel
        // shown, it is hidden, the honors grid is shown, and the honors header and arrow become
        // selected while the data header and arrow are cleared. Afterward exactly one of the two
        // panels is visible.
        boolean isDateShow = dateLay.getVisibility() == VISIBLE;
        dateLay.setVisibility(isDateShow ? GONE : VISIBLE);
        seasonRewardLay.setVisibility(isDateShow ? VISIBLE : GONE);
        seasonRewardArrow.setSelected(isDateShow);
        dateArrow.setSelected(!isDateShow);
        seasonRewardItem.setSelected(isDateShow);
        dataItem.setSelected(!isDateShow);
    }

    // 绑定基础数据
    private void updateRewardState(UserScoreInfo scoreInfo) {
        // 隐藏赛季 奖励列表
        if (scoreInfo.login_type == 1) {
            seasonRewardItem.setVisibility(GONE);
            dataItem.setEnabled(false);
        } else {
            seasonRewardItem.setVisibility(VISIBLE);
            dataItem.setEnabled(true);
        }
        dateArrow.setSelected(true);
        seasonRewardArrow.setSelected(false);
        dataItem.setSelected(true);
        seasonRewardItem.setSelected(false);

        seasonRewardLay.setVisibility(GONE);
    }

    public void setData(UserScoreInfo scoreInfo) {
        // A null argument is ignored, and the previously shown data stays.
        if (scoreInfo != null) {
            this.scoreInfo = scoreInfo;
            updateRewardState(scoreInfo);

            // 显示统计详情
            dateLay.setVisibility(VISIBLE);
            headIcon.loadAvatar(scoreInfo.uid, scoreInfo.avatar);
            headIcon.setMaskBorder(57.0F, 1, Color.parseColor("#FF5758"));
            userName.setText(scoreInfo.nickname);
            // Login type 1 is passed to the tab controller as guest mode, the same flag that hides
            // the honors entry.
            scoreTab.setGuestMode(scoreInfo.login_type == 1);

            // 显示当前tab的数据
            onTabChanged(scoreTab.getCurrentTab());
        }
    }

    // 限时模式数据处理
    private void showLimitStats(UserScoreInfo scoreInfo) {
        // The rank, highest-rank and MVP sections belong to the ranked tab only.
        qualifyingLay.setVisibility(GONE);
        maxQualifyingLay.setVisibility(GONE);
        mvpLay.setVisibility(GONE);

        // 更新4项详细信息
        for (int i = 0; i < explainTexts.length; i++) {
            explainTexts[i].setText(rankLabels[i]);
        }

        // The length and kill values are concatenated into text; the rank fields are set as given.
        valueTexts[0].setText(scoreInfo.limit_len + "");
        valueTexts[1].setText(scoreInfo.limit_len_rank);
        valueTexts[2].setText(scoreInfo.limit_kill + "");
        valueTexts[3].setText(scoreInfo.limit_kill_rank);

        // 更新图标
        tagImg.setImageResource(R.drawable.user_info_limit_ic);
    }

    /**
     * 无尽模式数据处理
     *
     * @param scoreInfo 玩家分数信息
     */
    private void showEndlessStats(UserScoreInfo scoreInfo) {
        // Same layout as the limited tab, filled from the endless-mode fields.
        qualifyingLay.setVisibility(GONE);
        maxQualifyingLay.setVisibility(GONE);
        mvpLay.setVisibility(GONE);

        // 更新4项详细信息
        for (int i = 0; i < explainTexts.length; i++) {
            explainTexts[i].setText(rankLabels[i]);
        }

        valueTexts[0].setText(scoreInfo.end_len + "");
        valueTexts[1].setText(scoreInfo.end_len_rank);
        valueTexts[2].setText(scoreInfo.end_kill + "");
        valueTexts[3].setText(scoreInfo.end_kill_rank);

        // 更新图标
        tagImg.setImageResource(R.drawable.user_info_endless_ic);
    }

    // 自由模式数据处理
    private void showFreeStats(UserScoreInfo scoreInfo) {
        // Reuses the ranked tab's count labels, with values from free_stats.
        qualifyingLay.setVisibility(GONE);
        maxQualifyingLay.setVisibility(GONE);
        mvpLay.setVisibility(GONE);

        // 更新4项详细信息
        for (int i = 0; i < explainTexts.length; i++) {
            explainTexts[i].setText(statLabels[i]);
        }

        valueTexts[0].setText(scoreInfo.free_stats.times + "");
        valueTexts[1].setText(scoreInfo.free_stats.kill + "");
        valueTexts[2].setText(scoreInfo.free_stats.max_length + "");
        valueTexts[3].setText(scoreInfo.free_stats.max_kill + "");
        // 更新图标
        tagImg.setImageResource(R.drawable.user_info_freedom_ic);
    }

    /**
     * 排位数据处理
     *
     * @param scoreInfo 玩家分数信息
     */
    private void showQualifyingStats(UserScoreInfo scoreInfo) {

        // 赛季荣誉 是一个列表
        if (scoreInfo.seasonHonors.size() > 0) {
            // For example, three honors give the title "赛季荣誉(3)".
            seasonRewardGrid.setAdapter(new SeasonHonorAdapter(getContext(), scoreInfo.seasonHonors));
            emptyRewardTv.setVisibility(GONE);
            seasonRewardDesc.setText("赛季荣誉(" + scoreInfo.seasonHonors.size() + ")");
        } else {
            //没有赛季荣誉 就显示这个
            seasonRewardGrid.setAdapter(null);
            emptyRewardTv.setVisibility(VISIBLE);
            seasonRewardDesc.setText("赛季荣誉");
        }

        // onTabChanged hid this header and disabled the data header. Only the ranked tab restores
        // them here, unless login type is 1.
        seasonRewardItem.setVisibility(scoreInfo.login_type == 1 ? GONE : VISIBLE);
        dataItem.setEnabled(scoreInfo.login_type != 1);

        // 更新排位显示
        qualifyingLay.setVisibility(VISIBLE);
        maxQualifyingLay.setVisibility(VISIBLE);
        mvpLay.setVisibility(VISIBLE);

        // 更新当前排位
        RankConfig.LevelInfo levelInfo = GradeManager.getInstance().getUserLevelInfo(scoreInfo.uid,
                scoreInfo.grade_info.star, scoreInfo.grade_info.isChallenger());
        ImageLoader.load(levelInfo.url, qualifyingImg);
        qualifyingName.setText(levelInfo.name);
        qualifyingStars.showStars(levelInfo.star_start_num, levelInfo.star_end_num,
                scoreInfo.grade_info.star, scoreInfo.grade_info.isChallenger());

        // 更新mvp次数
        mvpNum.setText(scoreInfo.qualifying_stats.mvp + "");

        // 更新4项详细信息
        for (int i = 0; i < explainTexts.length; i++) {
            explainTexts[i].setText(statLabels[i]);
        }

        valueTexts[0].setText(scoreInfo.qualifying_stats.pvp_count + "");
        valueTexts[1].setText(scoreInfo.qualifying_stats.kill + "");
        valueTexts[2].setText(scoreInfo.qualifying_stats.max_length + "");
        valueTexts[3].setText(scoreInfo.qualifying_stats.max_kill + "");

        // 更新图标
        tagImg.setImageResource(R.drawable.user_info_qualifying_ic);

        // 更新最高排位
        updateMaxQualifying();
    }

    @Override
    public void onTabChanged(int tab) {
        // Every switch first resets to the stats panel with the honors entry hidden and the data
        // header disabled. Only tab 0 turns them back on.
        dateLay.setVisibility(View.VISIBLE);
        seasonRewardItem.setVisibility(GONE);
        seasonRewardLay.setVisibility(GONE);
        dateArrow.setSelected(true);
        seasonRewardArrow.setSelected(false);
        dataItem.setSelected(true);
        seasonRewardItem.setSelected(false);
        dataItem.setEnabled(false);

        // Tabs can switch before data arrives; the reset above still runs, but nothing is
        // rendered.
        if (scoreInfo == null) {
            return;
        }

        // 0:排位 1:自由 2:无尽 3:限时
        switch (tab) {
            case 0:
                showQualifyingStats(scoreInfo);
                break;
            case 1:
                showFreeStats(scoreInfo);
                break;
            case 2:
                showEndlessStats(scoreInfo);
                break;
            case 3:
                showLimitStats(scoreInfo);
                break;
        }
    }

    /**
     * Among honors with a nonzero prime_rank, this picks the smallest rank and breaks ties by the
     * higher star. maxStar is the highest star over all honors, starting at 1. For example, honors
     * (rank 5, star 80), (rank 2, star 70), (rank 2, star 75) and (rank 0, star 90) give rank 2,
     * star 75 and maxStar 90.
     */
    private void updateMaxQualifying() {
        /************************最高排位*********************************/
        // 计算最高排位
        int rank = 0;
        int star = 1;// 最高排名对应的星级
        int maxStar = 1;// 最大的星级

        // 寻找最高排位
        for (UserScoreInfo.SeasonHonor honor : scoreInfo.seasonHonors) {
            if (honor.prime_rank != 0) {
                if (rank == 0) {
                    rank = honor.prime_rank;
                    star = honor.star;
                } else if (rank > honor.prime_rank) {// 排名更靠前
                    rank = honor.prime_rank;
                    star = honor.star;
                } else if (rank == honor.prime_rank && star < honor.star) {
                    rank = honor.prime_rank;
                    star = honor.star;
                }
            }

            maxStar = honor.star > maxStar ? honor.star : maxStar;
        }

        // 获取王者信息
        RankConfig.LevelInfo levelInfo = GradeManager.getInstance().getKingLevelInfo();
        // True when the best-ranked honor's star count reaches the first star of the king level.
        boolean isWinStar = star >= levelInfo.star_start_num;

        String rankName;
        String rankUrl;
        // The king display needs both a ranked honor and a star count inside the king level.
        // Otherwise it falls back to the highest star ever reached.
        if (rank != 0 && isWinStar) {
            rankUrl = levelInfo.url;
            ArrayList<String> kingUrls = AccountManager.getInstance().getConfig().king_urls;

            // Ranks 1–3 use king_urls entries 0–2 when at least three exist, and any rank above 3
            // uses entry 3 when at least four exist. For example, rank 2 gives kingUrls.get(1). If
            // the list is too short, the king level's own URL stays.
            if (rank > 3 && kingUrls.size() >= 4) {
                rankUrl = kingUrls.get(3);
            } else if (rank > 0 && rank <= 3 && kingUrls.size() >= 3) {
                rankUrl = kingUrls.get(rank - 1);
            }

            maxQualifyingStars.showStars(levelInfo.star_start_num, levelInfo.star_end_num,
                    star, isWinStar);
            rankName = "最强王者";
        } else {
            // maxStar may come from a different honor than the one that set rank. With no honors
            // it stays 1, so the level for one star is shown.
            boolean isWinMaxStar = maxStar >= levelInfo.star_start_num;
            levelInfo = GradeManager.getInstance().getLevelInfo(maxStar, isWinMaxStar);
            rankName = levelInfo.name;
            rankUrl = levelInfo.url;
            maxQualifyingStars.showStars(levelInfo.star_start_num, levelInfo.star_end_num,
                    maxStar, isWinMaxStar);
        }

        ImageLoader.load(rankUrl, maxQualifyingImg);
        maxQualifyingName.setText(rankName);

    }

    // 赛季荣誉列表适配器
    private static class SeasonHonorAdapter extends BaseAdapter {
        ArrayList<UserScoreInfo.SeasonHonor> honors = new ArrayList<>();
        private Context context;

        public SeasonHonorAdapter(Context context, ArrayList<UserScoreInfo.SeasonHonor> data) {
            super();
            this.context = context;
            this.honors = data;
        }

        @Override
        public int getCount() {
            return honors.size();
        }

        @Override
        public Object getItem(int position) {
            return honors.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // New cells are created only when the grid has no view to recycle. The cast below
                // assumes every recycled view was made by this adapter.
                convertView = new SeasonHonorItemView(context);
            }
            SeasonHonorItemView itemView = (SeasonHonorItemView) convertView;

            UserScoreInfo.SeasonHonor honors = this.honors.get(position);
            // A null entry skips binding, and the cell is returned as it was.
            if (honors != null) {
                itemView.setSeasonHonor(honors);
            }
            return convertView;
        }
    }
}
