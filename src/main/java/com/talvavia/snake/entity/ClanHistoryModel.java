/*
 * Gson-mapped clan match history whose records can be turned into a RaceRecordModel. Each record
 * holds its time, duration, MVP uids, cup, avatars, a team_id and per-team score lists.
 * getRaceRecordModel walks those lists, flags MVPs, totals each team's length, formats the
 * duration through GameTimeUtil and finds the team holding team_id.
 */
package com.talvavia.snake.entity;

import com.google.gson.annotations.SerializedName;
import com.talvavia.snake.entity.game.OlGamerScore;
import com.talvavia.snake.module.game.GameTimeUtil;
import com.talvavia.snake.module.main.record.race.RaceRecordModel;
import com.talvavia.snake.online.main.ui.over.TeamResult;

import java.util.ArrayList;
import java.util.List;

public class ClanHistoryModel {

    @SerializedName("data")
    public List<ClanHistoryModel.Record> data;

    public  static class Record{

        @SerializedName("time")
        public long time;

        @SerializedName("game_time")
        public int duration;

        @SerializedName("all_mvps")
        public List<String> allMvps;

        @SerializedName("cup")
        public int cup;

        @SerializedName("avatar_list")
        public List<String> avatarList;

        public int team_id;

        @SerializedName("result")
        public ArrayList<ArrayList<OlGamerScore>> teamList;

        public String getAvatar(int loc) {
            // Only the upper bound is checked, so a negative loc throws IndexOutOfBoundsException,
            // while a null list or too large a loc gives null.
            if (avatarList != null && loc < avatarList.size()) {
                return avatarList.get(loc);
            } else {
                return null;
            }
        }

        /**
         * getRaceRecordModel needs this to be true; a null or empty result list means there is
         * nothing to build.
         */
        public boolean isAccessable() {
            return teamList != null && teamList.size() > 0;
        }

        private boolean isMvp(String uid) {
            return allMvps != null && allMvps.indexOf(uid) >= 0;
        }

        public RaceRecordModel getRaceRecordModel() {
            if (!isAccessable()) {
                return null;
            }

            // Stays 0 unless some score's team_id equals this record's team_id. It then holds that
            // team's 1-based position, so a match in the second list gives 2, and a later match
            // overwrites an earlier one.
            int winTeamId = 0;
            ArrayList<TeamResult> dataList = new ArrayList<>();
            for (int i = 0, size = teamList.size(); i < size; i++) {
                ArrayList<OlGamerScore> records = teamList.get(i);
                TeamResult team = new TeamResult();
                team.teamIndex = i;
                team.gameTime = GameTimeUtil.formatDuration(duration);
                int teamLength = 0;
                for (int j = 0, size2 = records.size(); j < size2; j++) {
                    OlGamerScore record = records.get(j);
                    // Writes into the parsed OlGamerScore objects themselves, so the same objects
                    // in teamList keep the MVP flag afterwards.
                    record.isMvp = isMvp(record.uid);
                    teamLength += record.length;
                    if (record.team_id == team_id) {
                        winTeamId = i + 1;
                    }
                }
                team.totalLength = teamLength;
                team.scores = records;
                dataList.add(team);
            }
            return new RaceRecordModel(dataList, winTeamId, null);
        }

    }
}
