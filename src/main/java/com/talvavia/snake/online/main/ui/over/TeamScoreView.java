package com.talvavia.snake.online.main.ui.over;

import android.content.Context;

import com.talvavia.snake.model.entity.game.TeamScoreInfo;
import com.talvavia.snake.module.main.JumpPageView;

import java.util.List;

/**
 * A team game's score as a page of the home screen: the rank, each team's players with their
 * kills and length, and the MVPs.
 */
public class TeamScoreView extends JumpPageView {

    public TeamScoreView(Context context) {
        super(context, "团战战绩");
    }

    public void setData(TeamScoreInfo result, int team, String uid) {
        StringBuilder text = new StringBuilder("第" + team + "名\n");
        for (int i = 0; result != null && i < result.teams.size(); i++) {
            text.append("队伍").append(i + 1).append("：");
            List<TeamScoreInfo.Player> players = result.teams.get(i);
            for (TeamScoreInfo.Player p : players) {
                text.append(p.uid).append(" 击杀").append(p.kill).append(" 长度").append(p.length)
                        .append(result.mvps.contains(p.uid) ? " MVP  " : "  ");
            }
            text.append('\n');
        }
        setContent(text);
    }
}
