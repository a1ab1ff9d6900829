/*
 * Event holder whose constructor stores the TeamScoreInfo result, the int team and the extra
 * string exactly as given, unchecked.
 */
package com.talvavia.snake.module.main.event.jump;

import com.talvavia.snake.model.entity.game.TeamScoreInfo;

/** 打开团战战绩页：战绩、名次、分享者 uid */
public class OpenTeamScoreEvent {
    public TeamScoreInfo result;
    public int team;
    public String extra;

    public OpenTeamScoreEvent(TeamScoreInfo result, int team, String extra) {
        this.result = result;
        this.team = team;
        this.extra = extra;
    }
}
