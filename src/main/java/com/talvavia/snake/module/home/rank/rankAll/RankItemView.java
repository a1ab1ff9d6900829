/*
 * Renders one row of a leaderboard list. It accepts a clan entry, a friend entry or a score entry
 * as a plain Object and picks the layout from its runtime type. The constructor inflates the
 * layout and caches every child view once. bindData then hides the views of the other row kinds,
 * fills the ones for this kind, uses the type argument to choose between a grade display and a
 * plain number, and wires the row click to a clan or profile screen. Each bind ends by drawing the
 * position badge from the 0-based list position, and tapping the small tip icon opens a tip
 * showing the configured prime-king range.
 */
package com.talvavia.snake.module.home.rank.rankAll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.entity.ClanScoreInfo;
import com.talvavia.snake.entity.RankFriendInfo;
import com.talvavia.snake.entity.ScoreInfo;
import com.talvavia.snake.helper.image.ImageLoader;
import com.talvavia.snake.helper.click.ClickListener;
import com.talvavia.snake.helper.format.NumberFormatHelper;
import com.talvavia.snake.helper.rank.RankStyleHelper;
import com.talvavia.snake.module.account.AccountManager;
import com.talvavia.snake.module.home.consume.view.tip.ConsumeJumpHelper;
import com.talvavia.snake.module.home.rank.RankManager;
import com.talvavia.snake.module.main.event.jump.ClanJumper;
import com.talvavia.snake.module.main.page.jump.ProfileJumper;
import com.talvavia.snake.module.qualifying.QualifyingManager;
import com.talvavia.snake.widget.ClanIconView;
import com.talvavia.snake.widget.HeadIconView;

public class RankItemView extends LinearLayout implements View.OnClickListener{


    View rankItemLayout;
    private ImageView rankIcon;
    private TextView rankText;
    private HeadIconView headIcon;
    private ImageView genderImage;
    private TextView nameText;
    private TextView scoreText;
    private ClanIconView clanIcon;
    private TextView clanCaptainText;
    private View clanRankLayout;
    private TextView clanRankText;
    private View teamRankLayout;
    private ImageView teamRankImage;
    private TextView teamRankText;
    private ImageView teamRankTip;
    private TextView teamRankStarText;


    public RankItemView(Context context) {
        this(context,null);
    }

    public RankItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    /**
     * Both constructors call this, and it must run before any bind because bindData uses every
     * cached view. Inflating with this as root attaches the layout's children directly under this
     * LinearLayout.
     */
    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.rank_list_item, this);
        rankItemLayout = findViewById(R.id.rank_item_layout);
        rankIcon = (ImageView) findViewById(R.id.match_item_rank_iv);
        rankText = (TextView) findViewById(R.id.match_item_rank_tv);
        headIcon = (HeadIconView) findViewById(R.id.head_icon);
        genderImage = (ImageView) findViewById(R.id.gender_img);
        nameText = (TextView) findViewById(R.id.name_tv);
        scoreText = (TextView) findViewById(R.id.score_tv);
        clanIcon = (ClanIconView) findViewById(R.id.clan_icon);

        clanCaptainText = (TextView) findViewById(R.id.clan_rank_captain_tv);
        clanRankLayout = findViewById(R.id.clan_rank_layout);
        clanRankText = (TextView) findViewById(R.id.clan_rank_tv);

        teamRankLayout = findViewById(R.id.team_rank_layout);
        teamRankImage = (ImageView) findViewById(R.id.team_rank_img);
        teamRankText = (TextView) findViewById(R.id.team_rank_tv);
        teamRankTip = (ImageView) findViewById(R.id.team_rank_tip);
        teamRankStarText = (TextView) findViewById(R.id.team_rank_star_tx);
        // Only the tip icon uses this view's own onClick; row clicks are set on rankItemLayout
        // during each bind.
        teamRankTip.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        showPrimeKingTip();
    }


    private void showPrimeKingTip() {
        // The range is read from the account config on every tap, so a config change shows on the
        // next tap. The int is turned into text and passed as the tip's number argument.
        int amount = AccountManager.getInstance().getConfig().prime_king_range;
        String num = "" + amount + "";

        ConsumeJumpHelper.showTip(getContext(), "", num);
    }



    public void bindData(Object info, final int pos, int type,int gameCategory) {
        // Clan rows show the clan icon, captain and formatted score, and hide the avatar, gender
        // and per-player score views. Every row kind sets the visibility of all these views, so a
        // view bound earlier as another kind keeps nothing from it.
        if (info instanceof ClanScoreInfo) {
            scoreText.setVisibility(GONE);
            teamRankLayout.setVisibility(GONE);

            headIcon.setVisibility(GONE);
            genderImage.setVisibility(GONE);

            clanRankLayout.setVisibility(VISIBLE);
            clanCaptainText.setVisibility(VISIBLE);
            clanIcon.setVisibility(VISIBLE);

            final ClanScoreInfo clanInfo = (ClanScoreInfo) info;
            nameText.setText(clanInfo.name);
            clanCaptainText.setText(clanInfo.captainName);
            clanRankText.setText(NumberFormatHelper.format(clanInfo.score));

            int level = clanInfo.score;
            clanIcon.setClanIcon(clanInfo.logoId, clanInfo.season_reward_index);

            // The new listener captures clanInfo and replaces any listener from an earlier bind,
            // so a tap opens the clan this row was last bound to.
            rankItemLayout.setOnClickListener(new ClickListener() {
                @Override
                public void onClickView(View v) {
                    ClanJumper.showClanDetail(clanInfo.clanId);
                }
            });

        } else {

            clanRankLayout.setVisibility(GONE);
            clanCaptainText.setVisibility(GONE);
            clanIcon.setVisibility(GONE);
            scoreText.setVisibility(GONE);
            teamRankLayout.setVisibility(GONE);

            headIcon.setVisibility(VISIBLE);
            genderImage.setVisibility(VISIBLE);


            // For friend and score rows, type picks the column: 0 shows the grade block, while 1
            // and 2 show a plain number in scoreText.
            if (info instanceof RankFriendInfo) {
                final RankFriendInfo friendInfo = (RankFriendInfo) info;

                nameText.setText(friendInfo.nickname);
                headIcon.loadAvatar(friendInfo.avatar);

                RankStyleHelper.setGenderIcon(friendInfo.gender, genderImage);

                switch (type) {
                    case 0:
                        teamRankLayout.setVisibility(VISIBLE);
                        // A friend entry without grade data takes it from RankManager's info for
                        // the same uid and stores it back on the entry, so later binds of the same
                        // object skip the lookup.
                        if(friendInfo.grade_info == null){
                            friendInfo.grade_info = RankManager.getInstance().getRankInfo(friendInfo.uid).grade_info;
                        }
                        teamRankTip.setVisibility(GONE);
                        // Without grade data the grade views become INVISIBLE rather than GONE, so
                        // they keep their layout space in the row.
                        if(friendInfo.grade_info != null){
                            int score = friendInfo.grade_info.star;
                            final boolean isChallenger = friendInfo.grade_info.isChallenger();

                            RankStyleHelper.setGradeStyle(friendInfo.uid,score,isChallenger,teamRankStarText,teamRankText,teamRankImage);
                            teamRankText.setVisibility(VISIBLE);
                            teamRankImage.setVisibility(VISIBLE);
                            teamRankStarText.setVisibility(VISIBLE);
                        }else{
                            teamRankText.setVisibility(INVISIBLE);
                            teamRankImage.setVisibility(INVISIBLE);
                            teamRankStarText.setVisibility(INVISIBLE);
                        }
                        break;
                    case 1:
                        scoreText.setVisibility(VISIBLE);
                        // For friends, type 1 shows tw_end and type 2 shows tw_limit; score
                        // entries show their single score field for both types.
                        int score1 = friendInfo.tw_end;
                        scoreText.setText(String.valueOf(score1));
                        break;
                    case 2:
                        scoreText.setVisibility(VISIBLE);
                        int score2 = friendInfo.tw_limit;
                        scoreText.setText(String.valueOf(score2));
                        break;
                }

                rankItemLayout.setOnClickListener(new ClickListener() {
                    @Override
                    public void onClickView(View v) {
                        ProfileJumper.showProfile(2,friendInfo.uid);
                    }
                });


            } else if (info instanceof ScoreInfo) {
                final ScoreInfo scoreInfo = (ScoreInfo) info;

                nameText.setText(scoreInfo.nickname);
                headIcon.loadAvatar(scoreInfo.avatar);

                RankStyleHelper.setGenderIcon(scoreInfo.gender, genderImage);

                switch (type) {
                    case 0:
                        teamRankLayout.setVisibility(VISIBLE);
                        int score = scoreInfo.score;

                        // gameCategory 2 draws the grade using best_rank and never shows the tip;
                        // every other category uses the plain grade style.
                        if(gameCategory == 2){
                            teamRankTip.setVisibility(GONE);
                            RankStyleHelper.setBestRankGradeStyle(scoreInfo.uid,scoreInfo.score,scoreInfo.best_rank,scoreInfo.isChallenger(),teamRankStarText,teamRankText,teamRankImage);
                        }else{
                            RankStyleHelper.setGradeStyle(scoreInfo.uid,scoreInfo.score,scoreInfo.isChallenger(),teamRankStarText,teamRankText,teamRankImage);
                            // The tip shows only on the first row (pos 0), only in gameCategory 1,
                            // and only when QualifyingManager reports a prime-king grade for this
                            // score. For example, pos 1 with the same score hides it.
                            if(pos == 0 && QualifyingManager.getInstance().isPrimeKing(scoreInfo.score,scoreInfo.isChallenger()) && gameCategory == 1){
                                teamRankTip.setVisibility(VISIBLE);
                            }else{
                                teamRankTip.setVisibility(GONE);
                            }
                        }

                        break;
                    case 1:
                        scoreText.setVisibility(VISIBLE);
                        int score1 = scoreInfo.score;
                        scoreText.setText(String.valueOf(score1));
                        break;
                    case 2:
                        scoreText.setVisibility(VISIBLE);
                        int score2 = scoreInfo.score;
                        scoreText.setText(String.valueOf(score2));
                        break;
                }

                rankItemLayout.setOnClickListener(new ClickListener() {
                    @Override
                    public void onClickView(View v) {
                        ProfileJumper.showProfile(2,scoreInfo.uid);
                    }
                });
            }
        }

        // This runs for every row kind, including an info of neither known type, so the badge
        // always matches pos.
        bindRankBadge(pos, true, rankIcon, rankText);
    }


    /**
     * 排名图标
     *
     * @param rank
     * @param needIcon
     * @param idIcon
     * @param idText
     */
    private void bindRankBadge(int rank, boolean needIcon, ImageView idIcon, TextView idText) {
        // 排名前三显示金银铜图标
        if (needIcon && rank < 3) {
            idText.setVisibility(GONE);
            idIcon.setVisibility(VISIBLE);

            switch (rank) {
                case 0:
                    ImageLoader.loadResource(R.drawable.icon_team_gold, idIcon);
                    break;
                case 1:
                    ImageLoader.loadResource(R.drawable.icon_team_silver, idIcon);
                    break;
                case 2:
                    ImageLoader.loadResource(R.drawable.icon_team_bronze, idIcon);
                    break;
            }
        } else {
            // Later positions, and any call with needIcon false, show the 1-based rank as text;
            // for example, rank 3 shows "4".
            idText.setVisibility(VISIBLE);
            idIcon.setVisibility(GONE);
            idText.setText(String.valueOf(rank + 1));
        }
    }

}
