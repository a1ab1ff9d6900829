/*
 * Parses a team battle's result JSON into the MVP uids and, for each team, its players with their
 * uid, kills and length.
 */
package com.talvavia.snake.model.entity.game;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一场团战的成绩：每队的队员（按名次排列）与各队 MVP
 */
public class TeamScoreInfo {

    public static class Player {
        public String uid;
        public int kill;
        public int length;
    }

    public List<String> mvps = new ArrayList<>();
    public List<List<Player>> teams = new ArrayList<>();
    public boolean newTeamBeta;

    /**
     * 内容格式同分享消息：allMvps、rankItems、可选 new_team_beta；解析失败返回空成绩
     */
    public static TeamScoreInfo parseTeamScoreInfo(String content) {
        TeamScoreInfo info = new TeamScoreInfo();
        try {
            JSONObject json = new JSONObject(content);
            // allMvps and rankItems are required, because getJSONArray throws when either is
            // missing and control then goes to the catch.
            JSONArray mvps = json.getJSONArray("allMvps");
            for (int i = 0; i < mvps.length(); i++) {
                info.mvps.add(mvps.getString(i));
            }
            JSONArray ranks = json.getJSONArray("rankItems");
            for (int i = 0; i < ranks.length(); i++) {
                // rankItems is an array of arrays. Each inner array is one team, and its players
                // keep the order given.
                JSONArray team = ranks.getJSONArray(i);
                List<Player> players = new ArrayList<>();
                for (int j = 0; j < team.length(); j++) {
                    JSONObject p = team.getJSONObject(j);
                    Player player = new Player();
                    player.uid = p.getString("uid");
                    player.kill = p.getInt("kill");
                    player.length = p.getInt("length");
                    players.add(player);
                }
                info.teams.add(players);
            }
            // new_team_beta is optional and is false when absent.
            info.newTeamBeta = json.optBoolean("new_team_beta", false);
        } catch (Exception e) {
            // Any parse error returns a fresh empty result instead of the half-filled one, so
            // callers never see a partial team list.
            return new TeamScoreInfo();
        }
        return info;
    }
}
