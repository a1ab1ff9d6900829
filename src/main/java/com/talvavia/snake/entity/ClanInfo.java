/*
 * Gson-mapped clan profile plus the user's own role in it, with helpers for role checks, location,
 * icon and level lookup. The no-arg constructor seeds empty collections and an Area, so those
 * fields are non-null unless the JSON sets them to null. Role codes 1 to 4 rank captain above vice
 * captain above formal member above backup member, and compareRole turns that ranking into a
 * comparator-style result. getLevel derives the level from total_cup through ClanLevelHelper, and
 * getClanIcon looks up logo_id through the shared ClanIconLoader instance. equals and hashCode
 * cover every bound field except reward_id.
 */
package com.talvavia.snake.entity;

import com.google.gson.annotations.SerializedName;
import com.talvavia.snake.config.ClanConfig;
import com.talvavia.snake.module.clan.model.ClanJoinType;
import com.talvavia.snake.module.manager.icon.ClanIconLoader;
import com.talvavia.snake.helper.clan.ClanLevelHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ClanInfo {
    /**
     * These codes also set the rank order in compareRole; the value 4 is the same as
     * ClanMember.RoleSubstitute.
     */
    public static final int ROLE_CAPTAIN = 1;
    public static final int ROLE_VICE_CAPTAIN = 2;
    public static final int ROLE_FORMAL_MEMBER = 3;
    public static final int ROLE_BACKUP_MEMBER = 4;

    @SerializedName("clan_id")
    public String id;
    @SerializedName("name")
    public String name;

    @SerializedName("logo_id")
    public String logoId;

    @SerializedName("captain")
    public String captainUid;

    /**
     * Bound from mate_list and starts as an empty list.
     */
    @SerializedName("mate_list")
    public ArrayList<String> viceCaptainUidArray;

    @SerializedName("description")
    public String announcement;

    /**
     * Raw join mode code, which getJoinType converts through ClanJoinType.fromValue.
     */
    @SerializedName("join_type")
    public int joinTypeInt;

    @SerializedName("num_limit")
    public int memberLimitNumber;

    /**
     * Maps a uid to an avatar string and is read by getAdminAvatar.
     */
    @SerializedName("admin_avatar")
    public HashMap<String, String> adminAvatar;

    @SerializedName("total_cup")
    public int totalCup;

    @SerializedName("cup")
    public int seasonCup;

    @SerializedName("rank")
    public int rank;

    @SerializedName("reward_id")
    public int rewardId;

    //联盟成员数量
    @SerializedName("member_num")
    public int memberNumber;

    //自身在联盟里的角色
    @SerializedName("role")
    public int role;

    @SerializedName("area")
    public Area area;

    // 1表示已申请
    @SerializedName("is_apply")
    public int isApply;

    @SerializedName("season_honor")
    public ArrayList<ClanHonorInfo> clanHonorInfoList;

    public ClanJoinType getJoinType() {
        return ClanJoinType.fromValue(joinTypeInt);
    }


    public ClanIconLoader.ClanIconData getClanIcon(){
        return ClanIconLoader.getInstance().getIconData(logoId);
    }

    /**
     * Gson calls this no-arg constructor before filling fields, so keys absent from the JSON keep
     * these empty defaults.
     */
    public ClanInfo(){
        if(viceCaptainUidArray == null){
            this.viceCaptainUidArray = new ArrayList<>();
        }
        if(clanHonorInfoList == null){
            this.clanHonorInfoList = new ArrayList<>();
        }
        if(adminAvatar == null){
            this.adminAvatar = new HashMap<>();
        }
        if(area == null) {
            this.area = new Area();
        }
    }


    public boolean selfIsCaptain() {
        return role == ROLE_CAPTAIN;
    }

    public boolean selfIsViceCaptain() {
        return role == ROLE_VICE_CAPTAIN;
    }

    public boolean selfIsFormalMember() {
        return role == ROLE_FORMAL_MEMBER;
    }

    public boolean selfIsBackupMember() {
        return role == ROLE_BACKUP_MEMBER;
    }

    public boolean selfInClan(){
        // True only for role codes 1 to 4; 0 or any other code means not in the clan.
        return selfIsCaptain() || selfIsViceCaptain() || selfIsFormalMember() || selfIsBackupMember();
    }

    public void setAsCaptain() {
        role = ROLE_CAPTAIN;
    }

    public boolean isApplyJoin() {
        return isApply == 1;
    }

    public void setApplyJoin() {
        isApply = 1;
    }

    public String getProvince(){
        // Falls back to an empty string when area or province is null, so callers never get null.
        if(area == null || area.province == null){
            return "";
        }
        return area.province;
    }

    public String getCity(){
        if(area == null || area.city == null){
            return "";
        }
        return area.city;
    }

    /**
     * Returns null for a uid with no entry.
     */
    public String getAdminAvatar(String uid) {
        return adminAvatar.get(uid);
    }

    public ClanConfig.Level getLevel() {
        // Derived from total_cup, not from the season cup field.
        return ClanLevelHelper.resolveLevel(totalCup);
    }

    /**
     * Ranks captain, then vice captain, then formal member, then backup member, then any other
     * code, and returns 1, 0 or -1 as the left role is higher, equal or lower. For example,
     * compareRole(2, 3) is 1, compareRole(4, 1) is -1 and two unknown codes give 0, so an
     * ascending sort puts unknown roles first and the captain last.
     */
    public static int compareRole(int roleLeft, int roleRight) {
        if (roleLeft == ROLE_CAPTAIN) {
            if (roleRight == ROLE_CAPTAIN) {
                return 0;
            }
            // The captain outranks every other value, known or not.
            return 1;
        } else if (roleLeft == ROLE_VICE_CAPTAIN) {
            if (roleRight == ROLE_CAPTAIN) {
                return -1;
            } else if (roleRight == ROLE_VICE_CAPTAIN) {
                return 0;
            }
            return 1;

        } else if (roleLeft == ROLE_FORMAL_MEMBER) {
            if (roleRight == ROLE_CAPTAIN) {
                return -1;
            } else if (roleRight == ROLE_VICE_CAPTAIN) {
                return -1;
            } else if (roleRight == ROLE_FORMAL_MEMBER) {
                return 0;
            }
            return 1;

        } else if (roleLeft == ROLE_BACKUP_MEMBER) {
            if (roleRight == ROLE_CAPTAIN) {
                return -1;
            } else if (roleRight == ROLE_VICE_CAPTAIN) {
                return -1;
            } else if (roleRight == ROLE_FORMAL_MEMBER) {
                return -1;
            } else if (roleRight == ROLE_BACKUP_MEMBER) {
                return 0;
            }
            return 1;

        } else {
            // An unknown left role is below every known role and ties only with another unknown
            // one.
            if (roleRight == ROLE_CAPTAIN) {
                return -1;
            } else if (roleRight == ROLE_VICE_CAPTAIN) {
                return -1;
            } else if (roleRight == ROLE_FORMAL_MEMBER) {
                return -1;
            } else if (roleRight == ROLE_BACKUP_MEMBER) {
                return -1;
            }
            return 0;
        }
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ClanInfo clanInfo = (ClanInfo) o;

        // Compares every field but reward_id, using null-aware checks for objects, and the
        // collection fields compare by content through their own equals.
        if (joinTypeInt != clanInfo.joinTypeInt) return false;
        if (memberLimitNumber != clanInfo.memberLimitNumber) return false;
        if (totalCup != clanInfo.totalCup) return false;
        if (seasonCup != clanInfo.seasonCup) return false;
        if (rank != clanInfo.rank) return false;
        if (memberNumber != clanInfo.memberNumber) return false;
        if (role != clanInfo.role) return false;
        if (isApply != clanInfo.isApply) return false;
        if (id != null ? !id.equals(clanInfo.id) : clanInfo.id != null) return false;
        if (name != null ? !name.equals(clanInfo.name) : clanInfo.name != null) return false;
        if (logoId != null ? !logoId.equals(clanInfo.logoId) : clanInfo.logoId != null)
            return false;
        if (captainUid != null ? !captainUid.equals(clanInfo.captainUid) : clanInfo.captainUid != null)
            return false;
        if (announcement != null ? !announcement.equals(clanInfo.announcement) : clanInfo.announcement != null)
            return false;
        if (viceCaptainUidArray != null ? !viceCaptainUidArray.equals(clanInfo.viceCaptainUidArray) : clanInfo.viceCaptainUidArray != null)
            return false;
        if (adminAvatar != null ? !adminAvatar.equals(clanInfo.adminAvatar) : clanInfo.adminAvatar != null)
            return false;
        if (clanHonorInfoList != null ? !clanHonorInfoList.equals(clanInfo.clanHonorInfoList) : clanInfo.clanHonorInfoList != null)
            return false;
        return area != null ? area.equals(clanInfo.area) : clanInfo.area == null;

    }

    @Override
    public int hashCode() {
        // Folds the same fields as equals with the usual 31 multiplier, counting null as 0, so
        // equal clans hash alike.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (logoId != null ? logoId.hashCode() : 0);
        result = 31 * result + (captainUid != null ? captainUid.hashCode() : 0);
        result = 31 * result + (announcement != null ? announcement.hashCode() : 0);
        result = 31 * result + joinTypeInt;
        result = 31 * result + memberLimitNumber;
        result = 31 * result + (viceCaptainUidArray != null ? viceCaptainUidArray.hashCode() : 0);
        result = 31 * result + (adminAvatar != null ? adminAvatar.hashCode() : 0);
        result = 31 * result + totalCup;
        result = 31 * result + seasonCup;
        result = 31 * result + rank;
        result = 31 * result + memberNumber;
        result = 31 * result + (clanHonorInfoList != null ? clanHonorInfoList.hashCode() : 0);
        result = 31 * result + role;
        result = 31 * result + (area != null ? area.hashCode() : 0);
        result = 31 * result + isApply;
        return result;
    }
}
