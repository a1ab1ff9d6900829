/*
 * Builds the rows in code at construction: one header row per team, followed by one row per
 * player, with teams in the order of info.teams, so index i is place i + 1.
 */
package com.talvavia.snake.online.main.ui.over;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.snake.R;
import com.talvavia.snake.base.DialogContainerView;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.model.entity.game.TeamScoreInfo;

/**
 * 团战成绩弹框（从聊天里的战绩分享打开）：各队名次、队员长度与击杀，分享者所在队伍高亮
 */
public class OGameScoreView extends DialogContainerView {

    public OGameScoreView(Context context, TeamScoreInfo info, int teamRank, String sendUid) {
        super(context);
        inflate(context, R.layout.ogame_score_view, this);
        LinearLayout list = (LinearLayout) findViewById(R.id.ogame_score_list);
        for (int i = 0; i < info.teams.size(); i++) {
            TextView teamRow = new TextView(context);
            // MVPs are matched to teams by index; a team past the end of mvps gets an empty MVP
            // name.
            String mvp = i < info.mvps.size() ? info.mvps.get(i) : "";
            teamRow.setText("第" + (i + 1) + "名  MVP " + mvp);
            // teamRank is 1-based: teamRank 2 colors the second header, and 0 or a number past the
            // team count colors none.
            teamRow.setTextColor(i + 1 == teamRank ? 0xFFFF5758 : 0xFF333333);
            list.addView(teamRow);
            for (TeamScoreInfo.Player p : info.teams.get(i)) {
                TextView row = new TextView(context);
                row.setText("    " + p.uid + "  长度 " + p.length + "  击杀 " + p.kill);
                // Marks the sharer's own player row by comparing uids.
                row.setTextColor(p.uid.equals(sendUid) ? 0xFFFF5758 : 0xFF666666);
                list.addView(row);
            }
        }
        findViewById(R.id.ogame_score_close_bt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    public static void show(Context context, TeamScoreInfo info, int teamRank, String sendUid) {
        DialogUtil.showDialog(context, new OGameScoreView(context, info, teamRank, sendUid), 1);
    }
}
