/*
 * Gson-mapped clan invitation with inviter, clan, timing, state and display fields. Identity rests
 * only on the inviter uid, clan id and invite time, so equals and hashCode ignore the rest. A
 * refreshed copy with a new state or remaining time therefore still matches its older entry.
 */
package com.talvavia.snake.entity;

import com.google.gson.annotations.SerializedName;

public class ClanInvitedInfo {

    @SerializedName("invite")
    public String invitorUid;

    @SerializedName("clan_id")
    public String clanId;

    @SerializedName("time")
    public long inviteTime;

    @SerializedName("remain_time")
    public long remainTime;

    @SerializedName("state")
    public int inviteState;

    @SerializedName("nickname")
    public String invitorName;

    @SerializedName("avatar")
    public String invitorAvatar;

    @SerializedName("name")
    public String clanName;

    @SerializedName("is_admin")
    public int is_admin;

    @SerializedName("logo_id")
    public String clanLogoId;

    @SerializedName("reward_id")
    public int rewardId;


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ClanInvitedInfo that = (ClanInvitedInfo) o;

        if (inviteTime != that.inviteTime) return false;
        if (invitorUid != null ? !invitorUid.equals(that.invitorUid) : that.invitorUid != null)
            return false;
        return clanId != null ? clanId.equals(that.clanId) : that.clanId == null;

    }

    @Override
    public int hashCode() {
        int result = invitorUid != null ? invitorUid.hashCode() : 0;
        result = 31 * result + (clanId != null ? clanId.hashCode() : 0);
        // Folds the 64-bit time into an int by xoring its high and low halves, the same way
        // Long.hashCode does.
        result = 31 * result + (int) (inviteTime ^ (inviteTime >>> 32));
        return result;
    }
}
