/*
 * Shows a full-screen end-of-match team result dialog. A medal image for the player's team rank
 * pops in first, and tapping it reveals a paged team list with an indicator. refresh sorts a copy
 * of the team list by total score, highest first, and finds the player's team position. It then
 * posts the UI work: it picks the medal, fills one page per team and turns both the pager and the
 * indicator to the player's team. The buttons go home, share the player's length and rank, or
 * restart through the hosting activity.
 */
package com.talvavia.snake.online.main.ui.team;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.base.DialogContainerView;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.module.game.util.ScreenUtil;
import com.talvavia.snake.module.login.LoginHelper;
import com.talvavia.snake.online.main.OGameActivity;
import com.talvavia.snake.online.main.controller.entity.TeamInfo;
import com.talvavia.snake.online.main.game.OSnakeInfo;
import com.talvavia.snake.ui.ShareView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Description: 新队伍结算模块
 */
public class OTeamOverViewNew extends DialogContainerView implements View.OnClickListener {

    /**
     * Full layout height in pixels; init subtracts any screen shortfall from contentHeight, e.g. a
     * screen 41dp shorter than 341dp leaves 213 - 41 = 172dp for the content area.
     */
    public static int totalHeight = ScreenUtil.dip2px(341);
    public static int contentHeight = ScreenUtil.dip2px(213);

    private Context mContext;

    private OTeamOverIndicator indicator;
    private ViewPager viewPager;
    private TeamOverAdapter adapter;
    /**
     * Three page views created once in init and reused by the adapter; the pager's page count is
     * fixed at this array's length.
     */
    private OTeamListItem[] teamItems = new OTeamListItem[3];

    private TextView backBt;
    private TextView shareBt;
    private TextView restartBt;
    private ImageView teamMediaImg;
    private ImageView teamMediaBg;

    private RelativeLayout teamViewLay;
    private LinearLayout contentLay;

    /**
     * Cleared at the start of each refresh and handed to every list item's refresh call.
     */
    private HashMap<String, String> addUidMap = new HashMap<>();
    private ArrayList<TeamInfo> mTeamInfos = new ArrayList<>();
    /**
     * Zero-based position of the player's team after sorting by score; it selects the medal and
     * the start page, and plus one it becomes the shared rank.
     */
    private int selfTeamRank = 0;
    /**
     * Team index copied from the player's TeamInfo during refresh.
     */
    private int selfTeamIndex = 0;

    /**
     * Medal drawables indexed by rank: index 0 for first place through index 2 for third.
     */
    private int[] teamMedia = {R.drawable.team_media1, R.drawable.team_media2, R.drawable.team_media3};

    public OTeamOverViewNew(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public OTeamOverViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // Inflates into this view itself, so the findViewById lookups below find the inflated
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.team_over_view_new, this);
        viewPager = (ViewPager) findViewById(R.id.team_over_viewpager);
        indicator = (OTeamOverIndicator) findViewById(R.id.team_over_indicator);
        contentLay = (LinearLayout) findViewById(R.id.team_over_content_lay);

        backBt = (TextView) findViewById(R.id.over_back_tv);
        shareBt = (TextView) findViewById(R.id.over_show_tv);
        restartBt = (TextView) findViewById(R.id.over_restart_tv);

        teamMediaImg = (ImageView) findViewById(R.id.team_media);
        teamMediaBg = (ImageView) findViewById(R.id.team_media_bg);
        teamViewLay = (RelativeLayout) findViewById(R.id.team_over_view);

        teamItems[0] = new OTeamListItem(mContext);
        teamItems[1] = new OTeamListItem(mContext);
        teamItems[2] = new OTeamListItem(mContext);
        adapter = new TeamOverAdapter();
        viewPager.setAdapter(adapter);

        backBt.setOnClickListener(this);
        shareBt.setOnClickListener(this);
        restartBt.setOnClickListener(this);
        teamMediaBg.setOnClickListener(this);
        teamMediaImg.setOnClickListener(this);

        // Indicator taps move the pager, and onPageSelected below moves the indicator back, so the
        // two stay in step whichever one the user touches.
        indicator.setCallback(new OTeamOverIndicator.Callback() {
            @Override
            public void onClick(int position) {
                viewPager.setCurrentItem(position);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                indicator.showIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // shrink the content area when the screen is shorter than the full layout
        if (ScreenUtil.getScreenHeight() < totalHeight) {
            int correct = totalHeight - ScreenUtil.getScreenHeight();
            int height = contentHeight - correct;
            // New params replace those from the layout XML, so the BELOW rule and the top margin
            // must be set again here.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            params.addRule(RelativeLayout.BELOW, R.id.team_over_indicator);
            params.setMargins(0, ScreenUtil.dip2px(10), 0, 0);
            contentLay.setLayoutParams(params);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's measure specs and forces the full screen size so the dialog covers
        // the whole screen.
        setMeasuredDimension(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight());
    }

    public void refresh(ArrayList<TeamInfo> teamInfos) {
        addUidMap.clear();

        mTeamInfos.clear();
        mTeamInfos.addAll(teamInfos);
        // Orders teams by total_score, highest first; equal scores compare as 0, and
        // Collections.sort is stable, so tied teams keep their input order. Example: scores 100,
        // 200, 300 become 300, 200, 100.
        Collections.sort(mTeamInfos, new Comparator<TeamInfo>() {
            @Override
            public int compare(TeamInfo info1, TeamInfo info2) {
                int s1 = info1.total_score;
                int s2 = info2.total_score;
                return s1 == s2 ? 0 : s1 > s2 ? -1 : 1;
            }
        });

        // Stops at the first team flagged isSelfTeam; if no team is flagged, selfTeamRank and
        // selfTeamIndex keep their earlier values.
        for (int i = 0; i < mTeamInfos.size(); i++) {
            TeamInfo teamInfo = mTeamInfos.get(i);
            if (teamInfo.isSelfTeam) {
                selfTeamRank = i;
                selfTeamIndex = teamInfo.team_index;
                break;
            }
        }

        final ArrayList<TeamInfo> teamInfoList = teamInfos;
        // post queues the UI updates on this view's message queue, so they run on the UI thread
        // after the current pass.
        post(new Runnable() {
            @Override
            public void run() {
                teamMediaImg.setImageResource(teamMedia[selfTeamRank]);
                playMediaAnim();

                // The loop bound uses the caller's list, but the items are filled from the sorted
                // copy, which has the same size; page i shows the team in place i.
                for (int i = 0; i < teamInfoList.size(); i++) {
                    teamItems[i].refresh(i, mTeamInfos.get(i), addUidMap);
                }

                // The indicator is also set directly, because setCurrentItem on the page already
                // shown reports no page selection.
                viewPager.setCurrentItem(selfTeamRank);
                indicator.showIndicator(selfTeamRank);
            }
        });
    }

    /**
     * Returns the length of the first snake flagged isSnakeSelf in any team, or 0 if none is
     * flagged; sharing uses it as the score.
     */
    private int getSelfScore() {
        for (TeamInfo teamInfo : mTeamInfos) {
            for (OSnakeInfo snakeInfo : teamInfo.snakeInfos) {
                if (snakeInfo.isSnakeSelf) {
                    return snakeInfo.length;
                }
            }
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        if (v == backBt) {
            // The cast requires this view's context to be an OGameActivity.
            close();
            ((OGameActivity) getContext()).onReturnHome();
        } else if (v == shareBt) {
            ShareView shareView = new ShareView(getContext(), 4);
            shareView.setScore(getSelfScore());
            // Converts the zero-based rank to a one-based place number, e.g. rank 1 is shared as
            // 2.
            shareView.setRankNumber(selfTeamRank + 1);
            DialogUtil.showCommonView(getContext(), shareView, DialogUtil.TYPE_BOTTOM);
        } else if (v == restartBt) {
            close();
            ((OGameActivity) getContext()).onShowGroup(2);
        } else if (v == teamMediaBg || v == teamMediaImg) {
            // Tapping the medal or its background undoes playMediaAnim's visibility changes and
            // shows the team list.
            teamMediaImg.setVisibility(GONE);
            teamMediaBg.setVisibility(GONE);
            teamViewLay.setVisibility(VISIBLE);
        }
    }

    /**
     * Serves the fixed views in teamItems rather than creating pages; destroyItem only detaches a
     * view so it can be re-added later. isViewFromObject can compare identity because
     * instantiateItem returns the view itself.
     */
    private class TeamOverAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return teamItems.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(teamItems[position]);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(teamItems[position]);
            return teamItems[position];
        }
    }

    /**
     * Hides the team list and shows the medal. The medal scales from zero to full size about its
     * centre over 160 ms. clearAnimation first stops a run left over from an earlier refresh.
     */
    private void playMediaAnim() {
        teamViewLay.setVisibility(GONE);
        teamMediaBg.setVisibility(VISIBLE);

        teamMediaImg.setVisibility(INVISIBLE);

        teamMediaImg.clearAnimation();
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(160);
        teamMediaImg.startAnimation(scaleAnimation);
        teamMediaImg.setVisibility(VISIBLE);
    }

    /**
     * Builds three sample teams scoring 100, 200 and 300, with the player's snake in the middle
     * team, and shows the dialog. After sorting, that team sits at position 1. The dialog shows
     * teamMedia[1] and opens on page two, and sharing reports rank 2 with length 200.
     */
    public static void test(Context context) {
        ArrayList<TeamInfo> teamInfos = new ArrayList<>();

        TeamInfo teamInfo0 = new TeamInfo();
        TeamInfo teamInfo1 = new TeamInfo();
        TeamInfo teamInfo2 = new TeamInfo();

        OSnakeInfo snakeInfo0 = new OSnakeInfo();
        OSnakeInfo snakeInfo1 = new OSnakeInfo();
        OSnakeInfo snakeInfo2 = new OSnakeInfo();
        snakeInfo0.team_id = 0;
        snakeInfo1.team_id = 1;
        snakeInfo2.team_id = 2;
        snakeInfo0.uid = "00000000-0000-4000-8000-000000000001";
        snakeInfo1.uid = LoginHelper.getUid();
        snakeInfo2.uid = "00000000-0000-4000-8000-000000000002";
        snakeInfo0.length = 100;
        snakeInfo1.length = 200;
        snakeInfo2.length = 300;
        snakeInfo1.isSnakeSelf = true;

        teamInfo0.snakeInfos.add(snakeInfo0);
        teamInfo0.snakeInfos.add(snakeInfo2);
        teamInfo0.snakeInfos.add(snakeInfo0);
        teamInfo0.snakeInfos.add(snakeInfo2);
        teamInfo0.max_length_snake = snakeInfo0;
        teamInfo0.max_user_length = 100;
        teamInfo0.team_id = 0;
        teamInfo0.total_score = 100;
        teamInfo0.user_count = 1;

        teamInfo1.snakeInfos.add(snakeInfo1);
        teamInfo1.snakeInfos.add(snakeInfo0);
        teamInfo1.snakeInfos.add(snakeInfo2);
        teamInfo1.snakeInfos.add(snakeInfo0);
        teamInfo1.snakeInfos.add(snakeInfo2);
        teamInfo1.max_length_snake = snakeInfo1;
        teamInfo1.max_user_length = 200;
        teamInfo1.team_id = 1;
        teamInfo1.total_score = 200;
        teamInfo1.user_count = 1;

        teamInfo2.snakeInfos.add(snakeInfo2);
        teamInfo2.snakeInfos.add(snakeInfo0);
        teamInfo2.snakeInfos.add(snakeInfo2);
        teamInfo2.snakeInfos.add(snakeInfo0);
        teamInfo2.snakeInfos.add(snakeInfo2);
        teamInfo2.max_length_snake = snakeInfo2;
        teamInfo2.max_user_length = 300;
        teamInfo2.team_id = 2;
        teamInfo2.total_score = 300;
        teamInfo2.user_count = 1;

        teamInfo0.team_index = 0;
        teamInfo1.team_index = 1;
        teamInfo2.team_index = 2;

        teamInfos.add(teamInfo0);
        teamInfos.add(teamInfo1);
        teamInfos.add(teamInfo2);

        OTeamOverViewNew teamOverView = new OTeamOverViewNew(context);
        teamOverView.refresh(teamInfos);
        DialogUtil.showCommonView(context, teamOverView, 1);
    }
}
