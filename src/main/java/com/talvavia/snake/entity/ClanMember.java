/*
 * Clan member view that extends UserInfo with a role code, charm and a nested clan record. The
 * getters return that record's cup counts, and each reads 0 when the record is null.
 */
package com.talvavia.snake.entity;

import com.google.gson.annotations.SerializedName;

public class ClanMember extends UserInfo {

    /**
     * Same value as ClanInfo.ROLE_BACKUP_MEMBER.
     */
    public static final int RoleSubstitute = 4;

    @SerializedName("role")
    public int role;

    @SerializedName("charm")
    public long charm;

    @SerializedName("clan")
    public ClanMemberClanInfo clanInfo;

    public boolean isCaptain() {
        return role == ClanInfo.ROLE_CAPTAIN;
    }

    public boolean isViceCaptain() {
        return role == ClanInfo.ROLE_VICE_CAPTAIN;
    }

    public boolean isSubstitute() {
        return role == RoleSubstitute;
    }

    public boolean isRegular() {
        return role == ClanInfo.ROLE_FORMAL_MEMBER;
    }

    public int getTotalCup() {
        return clanInfo == null ? 0 : clanInfo.totalCup;
    }

    public int getSeasonCup() {
        return clanInfo == null ? 0 : clanInfo.seasonCup;
    }

    public int getSeasonRaceCup() {
        return clanInfo == null ? 0 : clanInfo.seasonRaceCup;
    }

    /**
     * Reads week_cup, while getWeekCup below reads week_cup_total.
     */
    public int getWeekRaceCup() {
        return clanInfo == null ? 0 : clanInfo.weekCup;
    }

    public int getWeekCup() {
        return clanInfo == null ? 0 : clanInfo.weekCupTotal;
    }

    public String getCharm() {
        // Above 99999 the value is shown in thousands, truncated and capped at 99999. For example,
        // 123456 gives 123k and 250000000 gives 99999k, while 99999 and below print as they are.
        if (charm > 99999) {
            long charmK = charm / 1000;
            if (charmK > 99999) {
                charmK = 99999;
            }
            return String.valueOf(charmK) + "k";
        } else {
            return String.valueOf(charm);
        }
    }
}
