/*
 * Draws one row of a rank list. bind picks the row style from the entry's runtime type: a clan
 * entry shows clan icon, captain and formatted score, while friend and player entries show avatar,
 * gender and one column chosen by parentPosition. Each branch sets the visibility of the sections
 * it uses, so a row that showed another kind of entry does not keep the wrong parts. The rank
 * medal or number is set last, from the list position alone. The tip icon opens a rule dialog, and
 * whole-row clicks open the clan or the user profile.
 */
package com.talvavia.snake.module.home.rank.rankAll.listview;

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
import com.talvavia.snake.helper.click.BaseClickListener;
import com.talvavia.snake.helper.image.ImageLoadHelper;
import com.talvavia.snake.helper.text.StringUtil;
import com.talvavia.snake.helper.user.UserViewUtil;
import com.talvavia.snake.module.account.AccountManager;
import com.talvavia.snake.module.home.consume.article.dialog.TipDialogHelper;
import com.talvavia.snake.module.home.rank.RankManager;
import com.talvavia.snake.module.main.action.dispatch.ActionSender;
import com.talvavia.snake.module.main.event.jump.ClanJumper;
import com.talvavia.snake.module.qualifying.QualifyingManager;
import com.talvavia.snake.widget.ClanIconView;
import com.talvavia.snake.widget.HeadIconView;

/**
 * 自定义排行榜每一个item
 */
public class RankItemView extends LinearLayout implements View.OnClickListener {

    /**
     * Each bind replaces its click listener, so a click always opens the entry most recently
     * bound.
     */
    View itemLayout; //注册点击事件用

    private ImageView rankIcon;
    private TextView rankText;
    private HeadIconView avatarView;
    private ImageView genderView;
    private TextView nameView;
    private TextView scoreView;
    private ClanIconView clanIcon;
    private TextView clanCaptainView;
    private TextView clanRankView;
    private ImageView teamRankImg;

    private View teamRankLayout;

    private TextView teamRankText;
    private View clanRankLayout;
    private ImageView teamRankTip;//点击显示“最强王者”称号规则
    private TextView teamRankStar;

    public RankItemView(Context context) {
        this(context, null);
    }

    public RankItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * The tip listener is set once here because it does not depend on the row's data, unlike the
     * row click set in bind.
     */
    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.rank_list_item, this);
        itemLayout = findViewById(R.id.rank_item_layout);
        rankIcon = (ImageView) findViewById(R.id.match_item_rank_iv);
        rankText = (TextView) findViewById(R.id.match_item_rank_tv);
        avatarView = (HeadIconView) findViewById(R.id.head_icon);
        genderView = (ImageView) findViewById(R.id.gender_img);
        nameView = (TextView) findViewById(R.id.name_tv);
        scoreView = (TextView) findViewById(R.id.score_tv);
        clanIcon = (ClanIconView) findViewById(R.id.clan_icon);
        clanCaptainView = (TextView) findViewById(R.id.clan_rank_captain_tv);
        clanRankLayout = findViewById(R.id.clan_rank_layout);
        clanRankView = (TextView) findViewById(R.id.clan_rank_tv);
        teamRankLayout = findViewById(R.id.team_rank_layout);
        teamRankImg = (ImageView) findViewById(R.id.team_rank_img);
        teamRankText = (TextView) findViewById(R.id.team_rank_tv);
        teamRankTip = (ImageView) findViewById(R.id.team_rank_tip);
        teamRankStar = (TextView) findViewById(R.id.team_rank_star_tx);
        teamRankTip.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        showPrimeKingRule();
    }

    /**
     * 显示“最强王者”称号的规则
     */
    private void showPrimeKingRule(){
        // The threshold comes from the account config, so a prime_king_range of 100 gives
        // "1.世界排名前100，且段位为王者的玩家…".
        StringBuilder builder = new StringBuilder();
        builder.append("1.世界排名前")
                .append(AccountManager.getInstance().getConfig().prime_king_range)
                .append("，且段位为王者的玩家，享有“最强王者”称号；\n\n")
                .append("2.“最强王者”称号以赛季结算时的排名为准。");
        TipDialogHelper.showTipDialog(getContext(), "最强王者", builder.toString());
    }

    /**
     * 绑定排行榜条目数据
     */
    public void bind(Object info, final int position, int parentPosition, final int subType) {
        // For entries that are none of the three handled types, only the visibility reset and the
        // rank badge apply, and name and images keep what was last shown.
        if (info instanceof ClanScoreInfo) {
            scoreView.setVisibility(GONE);
            teamRankLayout.setVisibility(GONE);
            avatarView.setVisibility(GONE);
            genderView.setVisibility(GONE);
            clanRankLayout.setVisibility(VISIBLE);
            clanCaptainView.setVisibility(VISIBLE);
            clanIcon.setVisibility(VISIBLE);
            final ClanScoreInfo clanInfo = (ClanScoreInfo) info;
            nameView.setText(clanInfo.name);
            clanCaptainView.setText(clanInfo.captainName);
            // Clan score is shown in the clan rank view through formatScore, and the plain score
            // view stays hidden.
            clanRankView.setText(StringUtil.formatScore(clanInfo.score));
            int round = clanInfo.score;
            clanIcon.setAvatar(clanInfo);

            itemLayout.setOnClickListener(new BaseClickListener() {
                @Override
                public void onViewClick(View v) {
                    ClanJumper.jumpToClan(clanInfo.clanId);
                }
            });

        } else {
            // Clan parts, the score view and the grade layout are hidden first; the parentPosition
            // switch then turns back on only what its column needs.
            clanRankLayout.setVisibility(GONE);
            clanCaptainView.setVisibility(GONE);
            clanIcon.setVisibility(GONE);
            scoreView.setVisibility(GONE);
            teamRankLayout.setVisibility(GONE);
            avatarView.setVisibility(VISIBLE);
            genderView.setVisibility(VISIBLE);

            if (info instanceof RankFriendInfo) {
                final RankFriendInfo friendInfo = (RankFriendInfo) info;
                nameView.setText(friendInfo.nickname);
                avatarView.loadImageUrl(friendInfo.avatar);
                UserViewUtil.setGenderIcon(friendInfo.gender, genderView);

                // Column 0 shows a grade badge, 1 shows tw_end and 2 shows tw_limit; any other
                // value leaves both the score view and the grade layout hidden.
                switch (parentPosition) {
                    case 0:
                        teamRankLayout.setVisibility(VISIBLE);

                        if (friendInfo.grade_info == null) {
                            // A missing grade is filled from RankManager and written back into the
                            // entry, so later binds of the same object skip the lookup.
                            friendInfo.grade_info = RankManager.getInstance().getFriendInfo(friendInfo.uid).grade_info;
                        }
                        // Friend rows never show the rule tip.
                        teamRankTip.setVisibility(GONE);
                        if (friendInfo.grade_info != null) {
                            int star = friendInfo.grade_info.star;
                            UserViewUtil.setGradeBadge(friendInfo.uid, friendInfo.grade_info.star,
                                    friendInfo.grade_info.isChallenger(),
                                    teamRankStar, teamRankText, teamRankImg);
                            teamRankText.setVisibility(VISIBLE);
                            teamRankImg.setVisibility(VISIBLE);
                            teamRankStar.setVisibility(VISIBLE);
                        } else {
                            // Text and image go INVISIBLE, not GONE, so the row keeps its layout.
                            // The star view is hidden the same way.
                            teamRankText.setVisibility(INVISIBLE);
                            teamRankImg.setVisibility(INVISIBLE);
                            teamRankStar.setVisibility(INVISIBLE);
                        }
                        break;
                    case 1:
                        scoreView.setVisibility(VISIBLE);
                        int tl = friendInfo.tw_end;
                        scoreView.setText(String.valueOf(tl));
                        break;
                    case 2:
                        scoreView.setVisibility(VISIBLE);
                        int tw_limit = friendInfo.tw_limit;
                        scoreView.setText(String.valueOf(tw_limit));
                        break;
                }

                itemLayout.setOnClickListener(new BaseClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        ActionSender.showUserInfo(2, friendInfo.uid);
                    }
                });


            } else if (info instanceof ScoreInfo) {
                final ScoreInfo scoreInfo = (ScoreInfo) info;
                nameView.setText(scoreInfo.nickname);
                avatarView.loadImageUrl(scoreInfo.avatar);
                UserViewUtil.setGenderIcon(scoreInfo.gender, genderView);

                switch (parentPosition) {
                    case 0:
                        teamRankLayout.setVisibility(VISIBLE);
                        int star = scoreInfo.score;
                        // subType 3 uses the badge overload that also takes best_rank and never
                        // shows the tip.
                        if (subType == 3) {
                            teamRankTip.setVisibility(GONE);
                            UserViewUtil.setGradeBadge(scoreInfo.uid, scoreInfo.score, scoreInfo.best_rank,
                                    scoreInfo.isChallenger(), teamRankStar, teamRankText, teamRankImg);
                        } else {
                            UserViewUtil.setGradeBadge(scoreInfo.uid, scoreInfo.score, scoreInfo.isChallenger(), teamRankStar, teamRankText, teamRankImg);
                            // The tip appears only on the first row, only for subType 2, and only
                            // when QualifyingManager accepts the score and challenger flag. The
                            // same player at position 1 gets no tip.
                            if (position == 0 && QualifyingManager.getInstance().shouldShowCrown(scoreInfo.score, scoreInfo.isChallenger()) && subType == 2) {
                                teamRankTip.setVisibility(VISIBLE);
                            } else {
                                teamRankTip.setVisibility(GONE);
                            }
                        }

                        break;
                    case 1:
                        // ScoreInfo has a single score field, so columns 1 and 2 both display it.
                        scoreView.setVisibility(VISIBLE);
                        int score = scoreInfo.score;
                        scoreView.setText(String.valueOf(score));
                        break;
                    case 2:
                        scoreView.setVisibility(VISIBLE);
                        int bestScore = scoreInfo.score;
                        scoreView.setText(String.valueOf(bestScore));
                        break;
                }

                itemLayout.setOnClickListener(new BaseClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        ActionSender.showUserInfo(2, scoreInfo.uid);
                    }
                });
            }
        }

        // bind passes true, so the medal or number depends on position alone.
        showRankBadge(position, true, rankIcon, rankText);
    }

    /**
     * 显示名次 根据名次显示不同样式 更新UI
     */
    private void showRankBadge(int position, boolean isSameTeam, ImageView iconIV, TextView rankTV) {
        //金银铜牌
        if (isSameTeam && position < 3) {
            rankTV.setVisibility(View.GONE);
            iconIV.setVisibility(View.VISIBLE);
            switch (position) {
                case 0:
                    ImageLoadHelper.display(R.drawable.icon_team_gold, iconIV);
                    break;
                case 1:
                    ImageLoadHelper.display(R.drawable.icon_team_silver, iconIV);
                    break;
                case 2:
                    ImageLoadHelper.display(R.drawable.icon_team_bronze, iconIV);
                    break;
            }
            //显示数字
        } else {
            rankTV.setVisibility(View.VISIBLE);
            iconIV.setVisibility(View.GONE);
            rankTV.setText(String.valueOf(position + 1));
        }
    }

}
