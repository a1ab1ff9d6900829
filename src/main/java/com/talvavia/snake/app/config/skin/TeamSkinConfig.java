/*
 * Extends the skin configuration with a team skin id and a team index. The chosen team skin is
 * stored through TeamSkinManager rather than InUseSkinManager. The nested classes map chip counts
 * and time-limited ownership from their JSON keys.
 */
package com.talvavia.snake.app.config.skin;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.talvavia.snake.model.manager.teamskin.TeamSkinManager;

public class TeamSkinConfig extends SkinConfig implements Comparable<TeamSkinConfig> {

    int team_skin_id;

    public int getTeamIndex() {
        return team_index;
    }

    int team_index; //索引

    public int getTeamSkinId() {
        return team_skin_id;
    }

    public void setTeamSkinUsed(boolean isUsedThis) {
        if (isUsedThis) {
            TeamSkinManager.getInstance().setTeamSkinId(team_skin_id);
        } else {
            TeamSkinManager.getInstance().clearTeamSkin();
        }
    }


    public boolean isTeamSkinInUse() {
        return TeamSkinManager.getInstance().getTeamSkinId() == team_skin_id;
    }

    /**
     * Sorts team_index in the order 2, 3, 1: index 2 comes before 3 and 1, and 3 comes before 1.
     * Equal indexes, or any index outside 1 to 3, compare as 0.
     */
    @Override
    public int compareTo(@NonNull TeamSkinConfig teamSkinConfig) {
        if (team_index == 1 && teamSkinConfig.team_index == 2) {
            return 1;
        } else if (team_index == 1 && teamSkinConfig.team_index == 3) {
            return 1;
        } else if (team_index == 2 && teamSkinConfig.team_index == 1) {
            return -1;
        } else if (team_index == 2 && teamSkinConfig.team_index == 3) {
            return -1;
        } else if (team_index == 3 && teamSkinConfig.team_index == 1) {
            return -1;
        } else if (team_index == 3 && teamSkinConfig.team_index == 2) {
            return 1;
        } else {
            return 0;
        }
    }

    public static class TeamSkinChip {
        @SerializedName("number")
        public int number;
        @SerializedName("team_skin_id")
        public int id;
    }

    public static class TeamSkinLimited {
        @SerializedName("expire_time")
        public int expireTime;
        @SerializedName("team_skin_id")
        public int id;
        @SerializedName("remain_time")
        public int remainTime;

        /**
         * An expireTime of -1 means no expiry. Otherwise the limit is over once the current second
         * reaches expireTime. remainTime is not consulted.
         */
        public boolean isOutLimit() {

            if (expireTime != -1) {
                long currentTime = System.currentTimeMillis() / 1000;
                if (expireTime <= currentTime) { // 超出限时
                    return true;
                }
            }

            return false;
        }
    }

}
