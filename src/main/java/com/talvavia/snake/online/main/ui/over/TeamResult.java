package com.talvavia.snake.online.main.ui.over;

import com.talvavia.snake.entity.game.OlGamerScore;

import java.util.ArrayList;

/**
 * One team's line in a game record: its place, the game's time, its total length and its players.
 */
public class TeamResult {
    public int teamIndex;
    public String gameTime;
    public int totalLength;
    public ArrayList<OlGamerScore> scores = new ArrayList<>();
}
