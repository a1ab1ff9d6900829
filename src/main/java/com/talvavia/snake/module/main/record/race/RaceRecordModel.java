package com.talvavia.snake.module.main.record.race;

import com.talvavia.snake.online.main.ui.over.TeamResult;

import java.util.List;

/**
 * A clan race record: its teams and the 1-based place of the player's team (0 when not found).
 */
public class RaceRecordModel {
    public List<TeamResult> teams;
    public int winTeamId;
    public String title;

    public RaceRecordModel(List<TeamResult> teams, int winTeamId, String title) {
        this.teams = teams;
        this.winTeamId = winTeamId;
        this.title = title;
    }
}
