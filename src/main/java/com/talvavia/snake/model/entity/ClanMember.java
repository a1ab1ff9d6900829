/*
 * Extends UserInfo with the member's role in a clan, nested clan statistics and charm. The cup
 * getters read from clanInfo and return 0 when it is absent, and getCharm turns charm into a short
 * display string.
 */
package com.talvavia.snake.model.entity;

import com.google.gson.annotations.SerializedName;

public class ClanMember extends UserInfo {

    @SerializedName("role")
    public int role; // 1, 2, 3 -- 部长，副部长，成员
    public static final int RoleSubstitute = 4; //替补成员

    @SerializedName("clan")
    public ClanMemberClanInfo clanInfo; // 部落信息
    @SerializedName("charm")
    public long charm;

    public boolean isCaptain() {
        return role == 1;
    }

    public boolean isViceCaptain() {
        return role == 2;
    }

    public boolean isSubstitute() {
        return role == RoleSubstitute;
    }

    public boolean isRegular(){
        return role == 3;
    }

    /**
     * @return 总杯数
     */
    public int getTotalCup() {
        return clanInfo == null ? 0 : clanInfo.totalCup;
    }

    /**
     * @return 赛季杯数
     */
    public int getSeasonCup() {
        return clanInfo == null ? 0 : clanInfo.seasonCup;
    }

    /**
     * @return 赛季比赛杯数
     */
    public int getSeasonRaceCup() {
        return clanInfo == null ? 0 : clanInfo.seasonRaceCup;
    }

    /**
     * @return 周比赛杯数
     */
    public int getWeekRaceCup() {
        return clanInfo == null ? 0 : clanInfo.weekCup;
    }

    /**
     * @return 周总杯数
     */
    public int getWeekCup() {
        return clanInfo == null ? 0 : clanInfo.weekCupTotal;
    }

    public String getCharm(){
        // Values up to 99999 print in full; larger ones are divided by 1000, truncated, capped at
        // 99999 and given a k, so 150000 gives 150k, 99999 gives 99999 and 200000000 gives 99999k.
        long displayNum = charm / 1000;
        displayNum = displayNum > 99999 ? 99999 : displayNum;
        String num;
        if (charm > 99999) {
            num = String.valueOf(displayNum) + "k";
        } else{
            num = String.valueOf(charm);
        }
        return num;
    }
}
