/*
 * Hosts the pre-match screen: it inflates a layout holding a group panel, a friend panel, a team
 * chat container and a rule area, then wires their buttons. setMode records the chosen game mode
 * in the shared OnlineGameState and, on a later UI pass, switches the title, rule and rank buttons
 * between the team look and the plain look. The back button leaves the current group through
 * OnlineFriendManager before handing control to the hosting OGameActivity. Callers open and
 * refresh the team chat through refreshChatTeam and hideTeamViews, and drive the rank button's
 * light animation with startLightMove and stopLightMove.
 */
package com.talvavia.snake.online.main.ui.match;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.helper.click.OnSingleClickListener;
import com.talvavia.snake.helper.prefs.PrefsManager;
import com.talvavia.snake.module.chat.ui.ChatTeamContainerView;
import com.talvavia.snake.module.account.AccountManager;
import com.talvavia.snake.module.game.ui.RuleDialogHelper;
import com.talvavia.snake.module.game.ui.RuleViewPager;
import com.talvavia.snake.module.qualifying.LightMoveView;
import com.talvavia.snake.online.main.OGameActivity;
import com.talvavia.snake.online.main.OnlineGameState;
import com.talvavia.snake.online.main.manager.OnlineFriendManager;

public class MatchView extends LinearLayout {
    /**
     * Public so hosting code can reach the group and friend panels directly; both are bound in
     * initViews.
     */
    public GroupViewNew groupView;
    public FriendView friendView;
    private ImageView backButton;
    private TextView titleText;
    private ImageView gameRuleButton;
    private LightMoveView rankIntroButton;
    /**
     * Holds a rule pager while rules are shown, and is emptied and set gone when the pager closes.
     */
    private LinearLayout teamRuleView;
    private ChatTeamContainerView chatTeamContainer;



    public MatchView(Context context) {
        super(context);
        initViews();

    }

    public MatchView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();

    }


    private void initViews() {
        // Inflates with this view as parent, so each findViewById below searches the inflated
        // children; both constructors call initViews, so the lookups always follow inflation.
        LayoutInflater.from(getContext()).inflate(R.layout.online_match_view, this);
        groupView = (GroupViewNew) findViewById(R.id.main_match_group);
        friendView = (FriendView) findViewById(R.id.main_match_friend);
        backButton = (ImageView) findViewById(R.id.match_back_iv);
        titleText = (TextView) findViewById(R.id.match_title_tv);
        gameRuleButton = (ImageView) findViewById(R.id.team_game_rule_bt);
        rankIntroButton = (LightMoveView) findViewById(R.id.team_game_rank_intr_bt);
        teamRuleView = (LinearLayout) findViewById(R.id.team_rule_view);
        chatTeamContainer = (ChatTeamContainerView) findViewById(R.id.chat_team_lay);
        backButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The group is left before exitMatch so a player in a group is not kept in it once
                // the screen closes; with no group, the exit goes straight on.
                if (OnlineGameState.isInGroup()) {
                    OnlineFriendManager.getInstance().leaveGroup(OnlineGameState.groupInfo.groupId);
                }
                ((OGameActivity) getContext()).exitMatch();
            }
        });
        gameRuleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh pager is built on each click, given the team-mode win length from the
                // account's online game config.
                final RuleViewPager ruleViewPager = new RuleViewPager(getContext(), AccountManager.getInstance().config.olGameConfig.team_mode_win_length);
                teamRuleView.addView(ruleViewPager);
                ruleViewPager.setCallback(new RuleViewPager.RuleCallback() {
                    @Override
                    public void onClose() {
                        // Clearing the callback and removing all children drops the pager, so the
                        // next click starts from an empty container.
                        ruleViewPager.callback = null;
                        teamRuleView.removeAllViews();
                        teamRuleView.setVisibility(View.GONE);

                    }
                });
                ruleViewPager.setCurrentItem(0);
                teamRuleView.setVisibility(VISIBLE);
            }
        });
        rankIntroButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                RuleDialogHelper.showRankIntro(getContext());
            }
        });
        groupView.setOnGoToChatTeamCallback(new OnClickListener() {
            @Override
            public void onClick(View view) {
                chatTeamContainer.setVisibility(VISIBLE);
                chatTeamContainer.show();
            }
        });
    }

    public void setMode(final int mode) {
        // The mode is stored at once, while the view changes below run later through post; a
        // caller reading gameMode sees the new value before the screen updates.
        OnlineGameState.matchInfo.gameMode = mode;
        chatTeamContainer.setVisibility(View.GONE);
        post(new Runnable() {
            @Override
            public void run() {
                // Team-only items are reset first so switching away from mode 5 hides them; only
                // the mode 5 branch turns them back on.
                groupView.setTeamPlayed(false);
                rankIntroButton.setVisibility(GONE);
                teamRuleView.setVisibility(View.GONE);
                if(mode == 1) {
                    titleText.setText("自由模式");
                    gameRuleButton.setVisibility(View.GONE);
                }else if(mode == 5) {
                    titleText.setText("团战模式");
                    gameRuleButton.setVisibility(View.VISIBLE);
                    rankIntroButton.setVisibility(View.VISIBLE);
                    groupView.setTeamPlayed(true);
                    showTeamRuleOnce();
                } else {
                    titleText.setText("自由模式");
                    gameRuleButton.setVisibility(View.GONE);
                }

            }
        });

    }

    public void startLightMove() {
        rankIntroButton.startMove();
    }

    public void stopLightMove() {
        rankIntroButton.stopMove();
    }

    // Shows the team rule view only the first time team mode is opened.
    private void showTeamRuleOnce() {
        Log.i("111", "showQualifyRuleInFirst: ");
        // Once the stored flag is true, later calls with mode 5 skip this and leave the rule area
        // hidden.
        if(!PrefsManager.getInstance().getBoolean("shown_team_rule", false)) {
            Log.i("111", "showQualifyRuleInFirst: ");
            teamRuleView.setVisibility(VISIBLE);
            PrefsManager.getInstance().putBoolean("shown_team_rule", true);
        }
    }

    public void refreshChatTeam() {
        chatTeamContainer.refreshList();
    }

    /**
     * Reverses the chat opening set up in initViews and brings back the chat hint in the group
     * panel.
     */
    public void hideTeamViews() {
        chatTeamContainer.setVisibility(GONE);
        chatTeamContainer.hide();
        groupView.showChatHint();
    }
}
