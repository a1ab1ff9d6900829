/*
 * Shows a two-tab leaderboard, for today's income and for total wealth, and a header with the
 * current user's place, score, avatar and title. setRobCoinRankInfo stores the data and merges the
 * user's own scores into both lists. showRank then records the active tab, redraws the header and
 * gives the chosen list to one reused RankAdapter. Tab clicks and ScoreChangeEvent posts repeat
 * this merge-then-show path, so each entry point depends on info having been set first. The view
 * registers with the default EventBus while it is attached to a window.
 */
package com.talvavia.snake.online.main.ui.robcoin;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.entity.RobCoinRankDeatils;
import com.talvavia.snake.entity.RobCoinRankInfo;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.helper.image.ImageLoader;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.module.data.robcoin.GameDataManager;
import com.talvavia.snake.module.main.action.dispatch.ActionSender;
import com.talvavia.snake.module.main.action.user.RankRefreshEvent;
import com.talvavia.snake.online.robcoin.event.ScoreChangeEvent;
import com.talvavia.snake.online.main.ui.robcoin.adapter.RankAdapter;
import com.talvavia.snake.widget.HeadIconView;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RobCoinRankView extends FrameLayout {
    private TextView incomeTab;
    private TextView wealthTab;
    private ListView listView;
    private TextView rankIndexText;
    private ImageView rankIndexIcon;
    private HeadIconView headIcon;
    private TextView userNameText;
    private TextView incomeText;

    private TextView rankTitle;
    private ImageView titleBg;

    /**
     * Only setRobCoinRankInfo sets this. While it is null, tab clicks and the list rebuilds in
     * onScoreChange are skipped. The update and header methods dereference it without checking.
     */
    private RobCoinRankInfo info;

    //1 收入榜 2 财富榜
    private int tabType = 1;
    /**
     * Created on the first showRank and reused after that, so the item click handler reads rows
     * from the same list that is on screen.
     */
    private RankAdapter adapter;

    public RobCoinRankView(Context context) {
        this(context, null);
    }

    public RobCoinRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.robcoin_rank_layout, this, true);
        incomeTab = (TextView) findViewById(R.id.tv_income_rank);
        wealthTab = (TextView) findViewById(R.id.tv_wealth_rank);
        listView = (ListView) findViewById(R.id.lv_rank);

        rankIndexText = (TextView) findViewById(R.id.tv_rank_index);
        rankIndexIcon = (ImageView) findViewById(R.id.iv_rank_index);
        titleBg = (ImageView) findViewById(R.id.iv_title_bg);
        headIcon = (HeadIconView) findViewById(R.id.icon_rank_header);
        rankTitle = (TextView) findViewById(R.id.tv_rank_title);
        userNameText = (TextView) findViewById(R.id.tv_uesr_name);
        incomeText = (TextView) findViewById(R.id.tv_income);

        incomeTab.setOnClickListener(tabClickListener);
        wealthTab.setOnClickListener(tabClickListener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The refresh event is posted before the action is sent. The uid comes from the
                // adapter's current list, which showRank last set for the active tab.
                EventBus.getDefault().post(new RankRefreshEvent());
                ActionSender.send(12, adapter.getList().get(position).uid);
            }
        });
    }

    private OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (info == null) {
                return;
            }

            // A click does something only on the tab that is not already active: the income tab
            // reacts while wealth (2) is shown, and the wealth tab reacts while income (1) is
            // shown. The list is merged with the user's latest score before showRank reads it.
            if (v == incomeTab && tabType == 2) {
                wealthTab.setBackgroundResource(0);
                incomeTab.setBackgroundResource(R.drawable.robcoin_home_rank_tab_checked);
                updateIncomeList();
                showRank(info.totayIncomeRank, 1);
            } else if (v == wealthTab && tabType == 1) {
                wealthTab.setBackgroundResource(R.drawable.robcoin_home_rank_tab_checked);
                incomeTab.setBackgroundResource(0);
                updateWealthList();
                showRank(info.wealthList, 2);
            }
        }
    };

    private void refreshHeader() {
        // The wealth entry is looked up on both tabs because the title and title background below
        // always use the wealth rank, even while the income tab is shown.
        RobCoinRankDeatils selfRankDetails = findSelfEntry(info.wealthList);

        if (tabType == 1) {
            RobCoinRankDeatils selfIncomeDetails = findSelfEntry(info.totayIncomeRank);
            int incomeIndex = info.totayIncomeRank.indexOf(selfIncomeDetails);
            // A user who is not in the list gives -1, and this is replaced by Integer.MAX_VALUE
            // before it reaches showRankIndex. For example, 3 stays 3 and -1 becomes 2147483647.
            incomeIndex = incomeIndex == -1 ? Integer.MAX_VALUE : info.totayIncomeRank.indexOf(selfIncomeDetails);
            RobCoinUtils.showRankIndex(incomeIndex, rankIndexText, rankIndexIcon);
            RobCoinUtils.showScore(tabType, info.todayWin, incomeText);
        } else {
            int index = info.wealthList.indexOf(selfRankDetails);
            index = index == -1 ? Integer.MAX_VALUE : info.wealthList.indexOf(selfRankDetails);
            RobCoinUtils.showRankIndex(index, rankIndexText, rankIndexIcon);
            RobCoinUtils.showScore(tabType, info.totalHappyCoin, incomeText);
        }

        headIcon.loadImageUrl(UserManager.getAvatar());
        userNameText.setText(UserManager.getNickname());

        int wealthIndex = info.wealthList.indexOf(selfRankDetails);
        wealthIndex = wealthIndex == -1 ? Integer.MAX_VALUE : info.wealthList.indexOf(selfRankDetails);
        // totalHappyCoin is parsed as a float, so a non-numeric value throws NumberFormatException
        // here; for example "1500" becomes 1500.0f.
        rankTitle.setText(RobCoinUtils.getRankTitle(wealthIndex, Float.parseFloat(info.totalHappyCoin)));
        ImageLoader.load(RobCoinUtils.getTitleBg(wealthIndex, Float.parseFloat(info.totalHappyCoin)), titleBg);
    }

    /**
     * Returns the first entry whose uid equals the current user's uid. If the list is null, empty
     * or lacks the user, it returns a new empty RobCoinRankDeatils, which callers detect with
     * isEmpty. getUid() must not be null, because equals is called on it.
     */
    private RobCoinRankDeatils findSelfEntry(List<RobCoinRankDeatils> list) {
        RobCoinRankDeatils details = new RobCoinRankDeatils();
        String uid = UserManager.getUid();
        if (list != null && !list.isEmpty()) {
            for (RobCoinRankDeatils entry : list) {
                if (uid.equals(entry.uid)) {
                    details = entry;
                    break;
                }
            }
        }
        return details;
    }

    void showRank(List<RobCoinRankDeatils> list, int type) {
        this.tabType = type;
        refreshHeader();
        // The adapter is built only once. Later calls swap its list and type and notify it,
        // instead of setting a new adapter on the ListView.
        if (adapter == null) {
            adapter = new RankAdapter(getContext(), list);
            adapter.setType(type);
            listView.setAdapter(adapter);
        } else {
            adapter.setList(list);
            adapter.setType(type);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onScoreChange(ScoreChangeEvent event) {
        if (!TextUtils.isEmpty(event.happyCoin)) {
            GameDataManager.getInstance().setTotalHappyCoin(event.happyCoin);
        }

        if (!TextUtils.isEmpty(event.todayWin)) {
            GameDataManager.getInstance().setTodayWin(event.todayWin);
        }

        // Before setRobCoinRankInfo there is no list to rebuild; only the stored values change.
        if (info == null) {
            return;
        }

        if (!TextUtils.isEmpty(event.happyCoin) && tabType == 2) {
            RobCoinUtils.showScore(tabType, event.happyCoin, incomeText);
            updateWealthList();
            showRank(info.wealthList, tabType);

        }

        if (!TextUtils.isEmpty(event.todayWin) && tabType == 1) {
            RobCoinUtils.showScore(tabType, event.todayWin, incomeText);
            updateIncomeList();
            showRank(info.totayIncomeRank, tabType);
        }
    }

    /**
     * 模拟自己的排行榜信息
     */
    public void setRobCoinRankInfo(RobCoinRankInfo data) {
        // The two update methods edit the lists inside data in place, so the caller's object
        // changes too. Both lists are merged whatever the active tab is, so a later tab switch
        // shows data that is already merged.
        this.info = data;
        updateWealthList();
        updateIncomeList();
        if (tabType == 1) {
            showRank(info.totayIncomeRank, 1);
        } else {
            showRank(info.wealthList, 2);
        }
    }

    /**
     * 更新某一个值至列表特定的位置
     */
    void updateWealthList() {
        // The list is kept to at most 50 entries, and the last entry is treated as the lowest
        // score. Collections.sort requires RobCoinRankDeatils to be Comparable.
        List<RobCoinRankDeatils> wealthList = info.wealthList;
        RobCoinRankDeatils selfRankDetails = findSelfEntry(wealthList);
        // A listed user's score is overwritten with totalHappyCoin and the list is re-sorted. The
        // entry stays even if the total is zero or below.
        if (!selfRankDetails.isEmpty()) {
            selfRankDetails.score = info.totalHappyCoin;
            //重排
            Collections.sort(wealthList);
        } else {
            //没有上榜。考虑是否插入
            float totalScore = Float.parseFloat(info.totalHappyCoin);
            if (totalScore > 0f) {
                //榜单数据不够50
                if (wealthList.size() < 50) {
                    wealthList.add(buildSelfDetail(info.totalHappyCoin));
                    //重排
                    Collections.sort(wealthList);
                } else {
                    // Example: with 50 entries and a last score of "120", a total of "150" drops
                    // that entry, appends the user and re-sorts, keeping 50 entries. A total of
                    // "100" leaves the list unchanged.
                    float last = Float.parseFloat(wealthList.get(wealthList.size() - 1).score);
                    //可进人榜单，删除榜单最末尾的一个，插入新元素，然后重排
                    if (totalScore > last) {
                        wealthList.remove(wealthList.size() - 1);
                        wealthList.add(buildSelfDetail(info.totalHappyCoin));
                        //重排
                        Collections.sort(wealthList);
                    }
                }
            }
        }
    }

    void updateIncomeList() {
        List<RobCoinRankDeatils> incomeList = info.totayIncomeRank;
        RobCoinRankDeatils selfRankDetails = findSelfEntry(incomeList);
        // Integer.parseInt is used here, so a decimal value such as "12.5" throws
        // NumberFormatException, unlike the float parsing used for wealth.
        int income = Integer.parseInt(info.todayWin);
        if (!selfRankDetails.isEmpty()) {
            // Unlike on the wealth list, a listed user whose income is zero or below is removed
            // from this board.
            if (income <= 0) {
                //0分不需要上榜
                incomeList.remove(selfRankDetails);
            } else {
                selfRankDetails.score = info.todayWin;
                //重排
                Collections.sort(incomeList);
            }

        } else {
            //没有上榜。考虑是否插入
            if (income > 0) {
                //榜单数据不够50
                if (incomeList.size() < 50) {
                    incomeList.add(buildSelfDetail(info.todayWin));
                    //重排
                    Collections.sort(incomeList);
                } else {
                    // The comparison below is strictly greater-than, so an income equal to the
                    // last entry's score does not displace that entry.
                    int last = Integer.parseInt(incomeList.get(incomeList.size() - 1).score);
                    //可进人榜单，删除榜单最末尾的一个，插入新元素，然后重排
                    if (income > last) {
                        incomeList.remove(incomeList.size() - 1);
                        incomeList.add(buildSelfDetail(info.todayWin));
                        //重排
                        Collections.sort(incomeList);
                    }
                }
            }

        }
    }

    /**
     * Builds the user's own row from UserManager.getUserInfo(). The numeric gender is stored as a
     * string, and the score string is kept exactly as given.
     */
    private RobCoinRankDeatils buildSelfDetail(String score) {
        RobCoinRankDeatils details = new RobCoinRankDeatils();
        UserInfo user = UserManager.getUserInfo();
        details.score = score;
        details.uid = user.uid;
        details.avatar = user.avatar;
        details.gender = String.valueOf(user.gender);
        details.nickname = user.nickname;
        return details;
    }
}
