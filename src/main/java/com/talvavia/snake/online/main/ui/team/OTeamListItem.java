/*
 * Renders one team's result card. The constructor inflates the layout and keeps its two text
 * views, and refresh fills them from a TeamInfo. The title shows the 1-based rank, the 1-based
 * team number and the total score. The body lists the team's snakes longest first, one line each:
 * a star for the local player's snake, then name, length and kill count.
 */
package com.talvavia.snake.online.main.ui.team;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.online.main.controller.entity.TeamInfo;
import com.talvavia.snake.online.main.game.OSnakeInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * One page of the team result: the team's rank and score, then its players by length.
 */
public class OTeamListItem extends LinearLayout {
    private TextView titleTv;
    private TextView membersTv;

    public OTeamListItem(Context context) {
        this(context, null);
    }

    public OTeamListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.online_team_list_item, this);
        titleTv = (TextView) findViewById(R.id.team_item_title_tv);
        membersTv = (TextView) findViewById(R.id.team_item_members_tv);
    }

    /**
     * rank is 0-based; addUidMap holds the players a friend request went to.
     */
    public void refresh(int rank, TeamInfo teamInfo, HashMap<String, String> addUidMap) {
        titleTv.setText(getContext().getString(R.string.online_team_result, rank + 1, teamInfo.team_index + 1, teamInfo.total_score));
        // Sorts a copy, so the order of the TeamInfo's own list is left untouched.
        ArrayList<OSnakeInfo> snakes = new ArrayList<>(teamInfo.snakeInfos);
        Collections.sort(snakes, new Comparator<OSnakeInfo>() {
            @Override
            public int compare(OSnakeInfo a, OSnakeInfo b) {
                // Descending by length: for lengths 30 and 80, compare(30, 80) returns 50, so the
                // 80 snake is listed first.
                return b.length - a.length;
            }
        });
        StringBuilder sb = new StringBuilder();
        for (OSnakeInfo snake : snakes) {
            // A snake with an empty name falls back to the nickname of the local user record for
            // its uid.
            String name = TextUtils.isEmpty(snake.name) ? UserManager.getInstance().getLocalUser(snake.uid).nickname : snake.name;
            sb.append(snake.isSnakeSelf ? "★ " : "").append(name).append("  ").append(snake.length)
                    .append("  ").append(getContext().getString(R.string.online_kill_count, snake.killNum)).append('\n');
        }
        // trim drops the newline left after the last player's line.
        membersTv.setText(sb.toString().trim());
    }
}
