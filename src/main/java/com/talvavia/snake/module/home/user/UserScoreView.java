/*
 * Shows a user's profile header, per-mode statistics and a four-tab mode selector, with a panel
 * that swaps between the stats and a grid of season honors. setUserScore is the entry point: it
 * stores the UserScoreInfo, relabels the tabs for the account type, then fills the stat rows from
 * the stats block picked by the shared mode field. Tab taps go through onClick and
 * onIndicatorSelected, which change mode and call setUserScore again with reset false so the new
 * mode is kept. Accounts with login_type 1 see only two tabs, holding the endless and time-limited
 * labels, and start in mode 2.
 */
package com.talvavia.snake.module.home.user;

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
import com.talvavia.snake.helper.click.OnSingleClickListener;
import com.talvavia.snake.helper.view.ViewTouchHelper;
import com.talvavia.snake.module.qualifying.QualifyingConfigManager;
import com.talvavia.snake.module.qualifying.QualifyingDetailLauncher;
import com.talvavia.snake.module.qualifying.StarView;
import com.talvavia.snake.widget.HeadIconView;

import java.util.ArrayList;

/**
 * Acts as the click listener for the four mode tabs itself; every other clickable child gets its
 * own listener in initViews.
 */
public class UserScoreView extends LinearLayout implements View.OnClickListener{
    private HeadIconView headIcon;
    private TextView nameText;

    private LinearLayout qualifyingLayout;
    private ImageView qualifyingImage;
    private TextView qualifyingNameText;
    private StarView starView;

    private LinearLayout mvpLayout;
    private TextView mvpNumText;
    private ImageView tagImage;

    private LinearLayout dataItem;
    private ImageView dateArrow;
    private RelativeLayout dateLayout;

    private LinearLayout rewardItem;
    private ImageView rewardArrow;
    private TextView rewardDescText;
    private GridView rewardGrid;
    private FrameLayout rewardLayout;
    private TextView emptyRewardText;

    /**
     * Tabs in left-to-right order; setIndicatorBackground picks the background of a highlighted
     * tab from its index here, with 0 and 3 treated as the ends.
     */
    private TextView[] indicateTexts = new TextView[4];
    /**
     * In onClick, selecting tab i hides divider i-1 and divider i where they exist, so divider i
     * is handled as the one between tabs i and i+1.
     */
    private ImageView[] indicateDividers = new ImageView[3];

    /**
     * Regular-account tab labels; onIndicatorSelected maps a tapped tab back to mode by comparing
     * its text with these same literals, so this order matches modes 0 to 3.
     */
    private String[] modeNames = new String[] {"团战模式", "自由模式", "无尽模式", "限时模式"};
    /**
     * Labels for login_type 1 accounts, placed on tabs 0 and 3; they reuse the endless and
     * time-limited literals so the text comparison still yields modes 2 and 3.
     */
    private String[] subModeNames = new String[] {"无尽模式", "限时模式"};

    /**
     * Four label/value rows: explainTexts[i] gets a label and numTexts[i] its matching value,
     * index for index.
     */
    private TextView[] explainTexts = new TextView[4];
    private TextView[] numTexts = new TextView[4];
    // 0: team, 1: free, 2: endless, 3: time-limited
    private int mode = 0;

    /**
     * Last info given to setUserScore; the tab handlers and the qualifying detail launcher read
     * it, so it is null until the first non-null setUserScore call.
     */
    private UserScoreInfo userInfo;
    /**
     * Row labels used by modes 0 and 1, paired in order with the count, kill, max_length and
     * max_kill values.
     */
    private String[] normalStatLabels = new String[] {"总轮数：","总击杀：","最长长度：","最多击杀："};
    /**
     * Row labels used by modes 2 and 3, where rows 1 and 3 hold rank values passed to setText as
     * they are.
     */
    private String[] endlessStatLabels = new String[] {"最长长度：","全服排名：","最多击杀：","全服排名："};

    private Context context;

    public UserScoreView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public UserScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Inflates the layout into this view and caches every child; the arrays and fields must be
     * filled before resetIndicators and the listener setup below use them.
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.game_score_view,this);

        indicateTexts[0] = (TextView)findViewById(R.id.game_indicate1);
        indicateTexts[1] = (TextView)findViewById(R.id.game_indicate2);
        indicateTexts[2] = (TextView)findViewById(R.id.game_indicate3);
        indicateTexts[3] = (TextView)findViewById(R.id.game_indicate4);

        indicateDividers[0] = (ImageView) findViewById(R.id.game_indicate_divider1);
        indicateDividers[1] = (ImageView) findViewById(R.id.game_indicate_divider2);
        indicateDividers[2] = (ImageView) findViewById(R.id.game_indicate_divider3);

        headIcon = (HeadIconView) findViewById(R.id.user_head_img);
        nameText = (TextView) findViewById(R.id.user_name_tx);

        qualifyingLayout = (LinearLayout)findViewById(R.id.game_qualilying_lay);
        qualifyingImage = (ImageView)findViewById(R.id.qualilying_img);
        qualifyingNameText = (TextView)findViewById(R.id.qualilying_name_tx);
        starView = (StarView)findViewById(R.id.qualilying_star_view);

        mvpLayout = (LinearLayout)findViewById(R.id.game_mvp_lay);
        mvpNumText = (TextView) findViewById(R.id.game_mvp_num_tx);

        tagImage = (ImageView)findViewById(R.id.game_tag_img);

        explainTexts[0] = (TextView)findViewById(R.id.game_explain1);
        explainTexts[1] = (TextView)findViewById(R.id.game_explain2);
        explainTexts[2] = (TextView)findViewById(R.id.game_explain3);
        explainTexts[3] = (TextView)findViewById(R.id.game_explain4);

        numTexts[0] = (TextView)findViewById(R.id.game_num1);
        numTexts[1] = (TextView)findViewById(R.id.game_num2);
        numTexts[2] = (TextView)findViewById(R.id.game_num3);
        numTexts[3] = (TextView)findViewById(R.id.game_num4);

        dataItem = (LinearLayout) findViewById(R.id.game_data_item);
        dateArrow = (ImageView) findViewById(R.id.game_date_item_arrow);
        dateLayout = (RelativeLayout) findViewById(R.id.game_date_lay);

        rewardItem = (LinearLayout) findViewById(R.id.season_reward_item);
        rewardArrow = (ImageView) findViewById(R.id.season_reward_item_arrow);
        rewardDescText = (TextView)findViewById(R.id.season_reward_desc);
        rewardGrid = (GridView)findViewById(R.id.season_reward_gv);
        rewardLayout = (FrameLayout)findViewById(R.id.season_reward_lay);
        emptyRewardText = (TextView)findViewById(R.id.empty_reward_tv);

        // All four tabs go to this view's onClick, which tells them apart by identity.
        for(TextView textView : indicateTexts){
            textView.setOnClickListener(this);
        }


        ViewTouchHelper.setTouchEffect(rewardItem);
        ViewTouchHelper.setTouchEffect(dataItem);

        // Highlights tab 0 to match the default mode 0 before any data arrives.
        resetIndicators();

        qualifyingLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Passes the grade info and uid of the stored userInfo, so it relies on
                // setUserScore having stored one.
                QualifyingDetailLauncher.show(getContext(),userInfo.grade_info,userInfo.uid);
            }
        });

        // Toggle between the stats panel and the season reward panel
        rewardItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visibility of dateLayout decides the direction: if the stats show, switch to
                // rewards, otherwise back to stats, always leaving the two arrows and the two
                // headers in opposite selected states.
                if(dateLayout.getVisibility() == VISIBLE) {
                    dateLayout.setVisibility(GONE);
                    rewardLayout.setVisibility(VISIBLE);

                    rewardArrow.setSelected(true);
                    dateArrow.setSelected(false);

                    rewardItem.setSelected(true);
                    dataItem.setSelected(false);
                }else{
                    dateLayout.setVisibility(VISIBLE);
                    rewardLayout.setVisibility(GONE);

                    rewardArrow.setSelected(false);
                    dateArrow.setSelected(true);

                    rewardItem.setSelected(false);
                    dataItem.setSelected(true);
                }
            }
        });

        // Runs the same toggle as rewardItem, so tapping either header flips the panel; outside
        // mode 0 onIndicatorSelected disables this header and hides rewardItem, so the reward
        // panel cannot be opened there.
        dataItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dateLayout.getVisibility() == VISIBLE) {
                    dateLayout.setVisibility(GONE);
                    rewardLayout.setVisibility(VISIBLE);

                    rewardArrow.setSelected(true);
                    dateArrow.setSelected(false);

                    rewardItem.setSelected(true);
                    dataItem.setSelected(false);
                }else{
                    dateLayout.setVisibility(VISIBLE);
                    rewardLayout.setVisibility(GONE);

                    rewardArrow.setSelected(false);
                    dateArrow.setSelected(true);

                    rewardItem.setSelected(false);
                    dataItem.setSelected(true);
                }
            }
        });

        dateLayout.setVisibility(VISIBLE);
    }

    /**
     * Clears every tab to the unselected look and highlights tab 0 without touching mode; for
     * login_type 1, tab 0 carries the endless label, so the highlight agrees with the mode 2 set
     * by resetRewardPanel.
     */
    private void resetIndicators(){
        TextView curtextView;
        for(int i=0 ; i< indicateTexts.length ; i++){
            curtextView = indicateTexts[i];
            curtextView.setBackgroundDrawable(null);
            curtextView.setTextColor(Color.parseColor("#ff5758"));
        }
        this.setIndicatorBackground(0,indicateTexts[0]);
    }

    /**
     * For login_type 1 only tabs 0 and 3 stay visible, with the two sub-mode names, and all
     * dividers are hidden; otherwise all four tabs get modeNames and divider 0 is hidden, matching
     * tab 0 as the default highlight.
     */
    private void updateIndicators(UserScoreInfo userInfo){
        if(userInfo.login_type == 1){
            indicateTexts[0].setVisibility(VISIBLE);
            indicateTexts[0].setText(subModeNames[0]);

            indicateTexts[1].setVisibility(GONE);
            indicateTexts[2].setVisibility(GONE);

            indicateTexts[3].setVisibility(VISIBLE);
            indicateTexts[3].setText(subModeNames[1]);

            indicateDividers[0].setVisibility(GONE);
            indicateDividers[1].setVisibility(GONE);
            indicateDividers[2].setVisibility(GONE);
        }else{
            indicateTexts[0].setVisibility(VISIBLE);
            indicateTexts[0].setText(modeNames[0]);

            indicateTexts[1].setVisibility(VISIBLE);
            indicateTexts[1].setText(modeNames[1]);

            indicateTexts[2].setVisibility(VISIBLE);
            indicateTexts[2].setText(modeNames[2]);

            indicateTexts[3].setVisibility(VISIBLE);
            indicateTexts[3].setText(modeNames[3]);

            indicateDividers[0].setVisibility(INVISIBLE);
            indicateDividers[1].setVisibility(VISIBLE);
            indicateDividers[2].setVisibility(VISIBLE);
        }
    }

    /**
     * Restores defaults for a fresh user: mode 2 for login_type 1, which has no team tab, else
     * mode 0; the reward header only shows in the team case, and the stats side is marked selected
     * with the reward panel hidden.
     */
    private void resetRewardPanel(UserScoreInfo userInfo){
        if(userInfo.login_type == 1) {
            this.mode = 2;
            rewardItem.setVisibility(GONE);
        }else{
            this.mode = 0;
            rewardItem.setVisibility(VISIBLE);
        }

        dateArrow.setSelected(true);
        rewardArrow.setSelected(false);
        dataItem.setSelected(true);
        rewardItem.setSelected(false);

        rewardLayout.setVisibility(GONE);
        dataItem.setEnabled(true);
    }

    /**
     * Null input is ignored. With reset true the mode and panels return to defaults first; with
     * reset false, as called from onIndicatorSelected, the current mode is kept and only the
     * content is redrawn.
     */
    public void setUserScore(UserScoreInfo userInfo,boolean reset){
        if(userInfo != null){
            if(reset){
                resetRewardPanel(userInfo);
                resetIndicators();
            }

            this.userInfo = userInfo;
            // Runs on every call, so the tab labels follow the current login_type even without
            // reset.
            this.updateIndicators(userInfo);

            dateLayout.setVisibility(VISIBLE);

            headIcon.loadAvatar(userInfo.avatar);
            headIcon.setBorder(57.0f,1, Color.parseColor("#FF5758"));
            nameText.setText(userInfo.nickname);

            // The header shows the honor count, e.g. 3 honors give the label followed by "(3)";
            // with none the adapter is cleared and the empty text shown instead.
            if(userInfo.seasonHonors.size() > 0){
                rewardGrid.setAdapter(new SeasonHonorAdapter(getContext(),userInfo.seasonHonors));
                emptyRewardText.setVisibility(GONE);
                rewardDescText.setText("赛季荣誉(" + userInfo.seasonHonors.size() + ")");
            }else{
                rewardGrid.setAdapter(null);
                emptyRewardText.setVisibility(VISIBLE);
                rewardDescText.setText("赛季荣誉");
            }

            // Sets the rank and MVP blocks by account type; the mode branches below then override
            // this, showing both only in mode 0.
            if(userInfo.login_type == 1){
                qualifyingLayout.setVisibility(GONE);
                mvpLayout.setVisibility(GONE);
            }else {
                qualifyingLayout.setVisibility(VISIBLE);
                mvpLayout.setVisibility(VISIBLE);
            }

            // Each mode fills the same four rows from its own stats block and sets its own tag
            // icon.
            if(this.mode == 0){
                qualifyingLayout.setVisibility(VISIBLE);
                mvpLayout.setVisibility(VISIBLE);

                // The level is looked up from the star count and challenger flag of grade_info, so
                // grade_info and qualifying_stats are dereferenced for any mode 0 user.
                RankConfig.LevelInfo levelInfo = QualifyingConfigManager.getInstance().getLevelInfo(userInfo.uid, userInfo.grade_info.star, userInfo.grade_info.isChallenger());
                ImageLoader.load(levelInfo.url,qualifyingImage);
                qualifyingNameText.setText(levelInfo.name);

                // StarView receives the level's star range together with the user's current stars
                // and challenger flag.
                starView.setStars(levelInfo.star_start_num,levelInfo.star_end_num,userInfo.grade_info.star,userInfo.grade_info.isChallenger());
                // Concatenating with "" makes each value a String, so the CharSequence overload of
                // setText is used instead of setText(int), which takes a resource id.
                mvpNumText.setText(""+ userInfo.qualifying_stats.mvp);

                for(int i = 0 ; i < this.explainTexts.length ;i++){
                    this.explainTexts[i].setText(normalStatLabels[i]);
                }

                this.numTexts[0].setText( ""+userInfo.qualifying_stats.pvp_count);
                this.numTexts[1].setText(""+userInfo.qualifying_stats.kill);
                this.numTexts[2].setText(""+userInfo.qualifying_stats.max_length);
                this.numTexts[3].setText(""+userInfo.qualifying_stats.max_kill);
                tagImage.setImageResource(R.drawable.user_info_qualifying_ic);

            }else if(this.mode == 1){
                qualifyingLayout.setVisibility(View.GONE);
                mvpLayout.setVisibility(View.GONE);

                for(int i = 0 ; i < this.explainTexts.length ;i++){
                    this.explainTexts[i].setText(normalStatLabels[i]);
                }

                this.numTexts[0].setText("" + userInfo.free_stats.times);
                this.numTexts[1].setText(""+userInfo.free_stats.kill);
                this.numTexts[2].setText(""+userInfo.free_stats.max_length);
                this.numTexts[3].setText(""+userInfo.free_stats.max_kill);
                tagImage.setImageResource(R.drawable.user_info_freedom_ic);

            }else if(this.mode == 2){
                qualifyingLayout.setVisibility(View.GONE);
                mvpLayout.setVisibility(View.GONE);

                for(int i = 0 ; i < this.explainTexts.length ;i++){
                    this.explainTexts[i].setText(endlessStatLabels[i]);
                }

                this.numTexts[0].setText(""+ userInfo.end_len );
                // The rank fields go straight to setText, unlike the numeric rows around them.
                this.numTexts[1].setText(userInfo.end_len_rank);
                this.numTexts[2].setText( "" + userInfo.end_kill);
                this.numTexts[3].setText(userInfo.end_kill_rank);
                tagImage.setImageResource(R.drawable.user_info_endless_ic);

            }else if(this.mode == 3){
                qualifyingLayout.setVisibility(View.GONE);
                mvpLayout.setVisibility(View.GONE);

                for(int i = 0 ; i < this.explainTexts.length ;i++){
                    this.explainTexts[i].setText(endlessStatLabels[i]);
                }

                // Mirrors mode 2 with the limit_* fields and the time-limited tag icon.
                this.numTexts[0].setText(""+ userInfo.limit_len );
                this.numTexts[1].setText(userInfo.limit_len_rank);
                this.numTexts[2].setText( "" + userInfo.limit_kill);
                this.numTexts[3].setText(userInfo.limit_kill_rank);
                tagImage.setImageResource(R.drawable.user_info_limit_ic);

            }
        }
    }

    /**
     * Handles tab taps. Tab 0 is ignored while mode is already 0, so re-tapping it skips the
     * redraw. Dividers are only adjusted for regular accounts, since login_type 1 keeps them all
     * hidden.
     */
    @Override
    public void onClick(View view) {
        if(view == this.indicateTexts[0]){
            if(mode == 0){
                return;
            }
            onIndicatorSelected(view);
            if(userInfo.login_type != 1) {
                indicateDividers[0].setVisibility(View.INVISIBLE);
                indicateDividers[1].setVisibility(View.VISIBLE);
                indicateDividers[2].setVisibility(View.VISIBLE);
            }
        }else if(view == this.indicateTexts[1]){
            onIndicatorSelected(view);
            if(userInfo.login_type != 1) {
                indicateDividers[0].setVisibility(View.INVISIBLE);
                indicateDividers[1].setVisibility(View.INVISIBLE);
                indicateDividers[2].setVisibility(View.VISIBLE);
            }
        }else if(view == this.indicateTexts[2]){
            onIndicatorSelected(view);
            if(userInfo.login_type != 1) {
                indicateDividers[0].setVisibility(View.VISIBLE);
                indicateDividers[1].setVisibility(View.INVISIBLE);
                indicateDividers[2].setVisibility(View.INVISIBLE);
            }
        }else if(view == this.indicateTexts[3]){
            onIndicatorSelected(view);
            if(userInfo.login_type != 1) {
                indicateDividers[0].setVisibility(View.VISIBLE);
                indicateDividers[1].setVisibility(View.VISIBLE);
                indicateDividers[2].setVisibility(View.INVISIBLE);
            }
        }

        // Runs after any tab tap, so the stats panel is forced back into view and its header
        // selected even if the reward panel was open.
        dateLayout.setVisibility(VISIBLE);

        dateArrow.setSelected(true);
        rewardArrow.setSelected(false);
        dataItem.setSelected(true);
        rewardItem.setSelected(false);
    }

    /**
     * Chooses the mode from the tapped tab's text, not its position, so slot 0 means mode 0 for
     * regular accounts but mode 2 for login_type 1.
     */
    private void onIndicatorSelected(View view){
        // Reward header and panel are hidden and the stats header disabled first; only the team
        // branch turns them back on.
        rewardItem.setVisibility(View.GONE);
        rewardLayout.setVisibility(View.GONE);
        dataItem.setEnabled(false);

        // Every tab is reset to unselected, then only the tapped one is highlighted and
        // setUserScore runs with reset false so the new mode survives.
        for(int i=0 ; i<indicateTexts.length ; i++){
            TextView indicateView = indicateTexts[i];
            indicateView.setBackgroundDrawable(null);
            indicateView.setTextColor(Color.parseColor("#ff5758"));
            if(view == indicateView){
                if(indicateView.getText().equals("团战模式")){
                    mode = 0;
                    setIndicatorBackground(i,indicateView);

                    rewardItem.setVisibility(View.VISIBLE);
                    dataItem.setEnabled(true);
                }else if(indicateView.getText().equals("自由模式")){
                    mode = 1;
                    setIndicatorBackground(i,indicateView);
                }else if(indicateView.getText().equals("无尽模式")){
                    mode = 2;
                    setIndicatorBackground(i,indicateView);
                }else if(indicateView.getText().equals("限时模式")){
                    mode = 3;
                    setIndicatorBackground(i,indicateView);
                }
                setUserScore(userInfo,false);
            }
        }
    }

    /**
     * Gives the tab white text and picks one of three backgrounds by position: one for index 0,
     * one for the last index 3, and a third for the middle tabs.
     */
    public void setIndicatorBackground(int i,TextView indicatorView){
        indicatorView.setTextColor(Color.parseColor("#ffffff"));
        if(i == 0){
            indicatorView.setBackgroundResource(R.drawable.shape_ff5758_corner_tl4_bl4);
        }else if(i == this.indicateTexts.length-1){
            indicatorView.setBackgroundResource(R.drawable.shape_ff5758_corner_tr4_br4);
        }else{
            indicatorView.setBackgroundResource(R.drawable.shape_ff5758);
        }
    }

    /**
     * Backs the season honors grid, one SeasonHonorView per list entry; the list passed to the
     * constructor replaces the empty default and is read on each call.
     */
    private static class SeasonHonorAdapter extends BaseAdapter{

        private Context context;
        ArrayList<UserScoreInfo.SeasonHonor> honors = new ArrayList<UserScoreInfo.SeasonHonor>();

        public SeasonHonorAdapter(Context context,ArrayList<UserScoreInfo.SeasonHonor> honors){
            this.context = context;
            this.honors = honors;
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
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new SeasonHonorView is only built when the grid offers no view to reuse; reused
            // views come from this adapter, so the cast below holds.
            if(convertView == null){
                convertView = new SeasonHonorView(context);
            }

            SeasonHonorView honorView = (SeasonHonorView)convertView;
            UserScoreInfo.SeasonHonor honor = honors.get(position);
            if(honor != null) {
                honorView.setHonor(honor);
            }
            return convertView;
        }
    }

}
