/*
 * Holds one clan as Gson maps it from the JSON keys named in SerializedName, plus the viewing
 * user's role in it and whether they applied. The constructor fills the list, map and area fields
 * with empty values so lookups such as getAdminBox can run on a fresh instance. Role helpers test
 * role against the four role constants, and compareRole orders roles from captain down to backup
 * member. Join type, icon and level are not stored but derived on each call from joinTypeInt,
 * logoId and totalCup through ClanJoinType and the two managers.
 */
package com.talvavia.snake.model.entity;

import com.google.gson.annotations.SerializedName;
import com.talvavia.snake.app.config.ClanConfig;
import com.talvavia.snake.model.manager.clan.ClanIconManager;
import com.talvavia.snake.model.manager.clan.ClanLevelManager;
import com.talvavia.snake.module.clan.model.ClanJoinType;

import java.util.ArrayList;
import java.util.HashMap;

public class ClanInfo {
    /**
     * 公会id
     */
    @SerializedName("clan_id")
    public String id;

    /**
     * 公会名字
     */
    @SerializedName("name")
    public String name;

    /**
     * 公会图标
     */
    @SerializedName("logo_id")
    public String logoId;

    @SerializedName("captain")
    public String captainUid;

    @SerializedName("description")
    public String announcement;

    @SerializedName("join_type")
    public int joinTypeInt;  // 加入方式 ClanJoinType

    @SerializedName("num_limit")
    public int memberLimitNumber; // 上限人数

    /** 补充参数 */
    @SerializedName("mate_list")
    public ArrayList<String> viceCaptainUidArray;

    @SerializedName("season_honor")
    public ArrayList<ClanHonorInfo> clanHonorInfoList;

    /**
     * 总钻，成员总钻，表示公会的等级
     */
    @SerializedName("total_cup")
    public int totalCup;
    /**
     * 本赛季周赛钻
     */
    @SerializedName("cup")
    public int seasonCup;
    /**
     * 赛季排名
     */
    @SerializedName("rank")
    public int rank;

    /**
     * 部落成员数量
     */
    @SerializedName("member_num")
    public int memberNumber;

    /**
     * Holds one of ROLE_CAPTAIN through ROLE_BACKUP_MEMBER; it is 0, the int default, when the
     * JSON has no role, which selfInClan reads as not in the clan.
     */
    @SerializedName("role")
    public int role; /*角色
                        部落长: 1
                        副部落长: 2
                        正常成员: 3
                        替补成员: 4 */

    public static final int ROLE_CAPTAIN = 1;
    public static final int ROLE_VICE_CAPTAIN = 2;
    public static final int ROLE_FORMAL_MEMBER = 3;
    public static final int ROLE_BACKUP_MEMBER = 4;

    @SerializedName("admin_avatar")
    public HashMap<String, String> adminAvatar;

    /**
     * Maps an admin uid to a box id; getAdminBox returns -1 for uids not in the map.
     */
    @SerializedName("admin_box")
    public HashMap<String, Integer> adminBox;

    @SerializedName("area")
    public Area area;

    @SerializedName("reward_id")
    public int rewardId;

    @SerializedName("is_apply")
    public int isApply; //是否申请部落，1为已申请


    /**
     * 效果：是否为工会长
     */
    public boolean selfIsCaptain() {
        return role == ROLE_CAPTAIN;
    }


    /**
     * 效果：是否为副工会长
     */

    public boolean selfIsViceCaptain() {
        return role == ROLE_VICE_CAPTAIN;
    }


    public boolean selfIsFormalMember() {
        return role == ROLE_FORMAL_MEMBER;
    }


    public boolean selfIsBackupMember() {
        return role == ROLE_BACKUP_MEMBER;
    }


    /**
     * 效果：是否在部落内
     */
    public boolean selfInClan() {
        // True only for roles 1 to 4; any other value, including the default 0, means outside the
        // clan.
        return selfIsCaptain() || selfIsViceCaptain() || selfIsFormalMember() || selfIsBackupMember();
    }

    /**
     * These fields have no initializers, so each check passes here and every instance built
     * through this constructor starts with empty collections and an empty Area rather than null;
     * Gson also uses a no-argument constructor when one exists, so JSON that omits these keys
     * leaves the empty values in place.
     */
    public ClanInfo() {
        if (viceCaptainUidArray == null) viceCaptainUidArray = new ArrayList<>();
        if (clanHonorInfoList == null) clanHonorInfoList = new ArrayList<>();
        if (adminAvatar == null) adminAvatar = new HashMap<>();
        if (adminBox == null) adminBox = new HashMap<>();
        if (area == null) area = new Area();
    }

    public ClanJoinType getJoinType() {
        // Conversion is done on each call; the result for values ClanJoinType doesn't define
        // depends on fromValue.
        return ClanJoinType.fromValue(joinTypeInt);
    }

    public ClanIconManager.ClanIcon getClanIcon() {
        // Looked up by logoId through the ClanIconManager singleton on each call, not cached.
        return ClanIconManager.getInstance().getIcon(logoId);
    }

    public void setAsCaptain() {
        role = ROLE_CAPTAIN;
    }

    public boolean isApplyJoin() {
        return isApply == 1;
    }

    public void setApplyJoin() {
        // Only sets the local flag to 1 so isApplyJoin turns true; nothing is sent from here.
        isApply = 1;
    }

    public String getProvince() {
        // Falls back to an empty string when area or its province is null, so the result can be
        // shown directly.
        return area != null && area.province != null ? area.province : "";
    }

    public String getCity() {
        return area != null && area.city != null ? area.city : "";
    }

    public String getAdminAvatar(String admin_uid) {
        // Returns null for a uid that has no entry, as HashMap.get does.
        return adminAvatar.get(admin_uid);
    }

    public int getAdminBox(String admin_uid) {
        // Checks containsKey first so a missing uid yields -1 instead of null; with adminBox
        // {"u1"=3}, "u1" gives 3 and "u2" gives -1.
        return adminBox.containsKey(admin_uid) ? adminBox.get(admin_uid) : -1;
    }

    public ClanConfig.Level getLevel() {
        // Level is derived from totalCup each call, not stored.
        return ClanLevelManager.getLevel(totalCup);
    }

    /**
     * 当前身份和比较的身份，当前身份在部落内占有比较高的等级时返回1，比较低时返回-1，相同返回0
     */
    public static int compareRole(int role, int compareRole) {
        // Ranks captain 1 above vice captain 2 above formal member 3 above backup member 4, with
        // any other value lowest and equal to other unknowns. Examples: compareRole(2, 4) is 1,
        // compareRole(3, 1) is -1, compareRole(0, 9) is 0.
        int res = 0;
        if (role == ROLE_CAPTAIN) {
            if (compareRole != ROLE_CAPTAIN) {
                res = 1;
            }
        } else if (role == ROLE_VICE_CAPTAIN) {
            if (compareRole == ROLE_CAPTAIN) {
                res = -1;
            } else if (compareRole != ROLE_VICE_CAPTAIN) {
                res = 1;
            }
        } else if (role == ROLE_FORMAL_MEMBER) {
            if (compareRole == ROLE_CAPTAIN || compareRole == ROLE_VICE_CAPTAIN) {
                res = -1;
            } else if (compareRole != ROLE_FORMAL_MEMBER) {
                res = 1;
            }
        } else if (role == ROLE_BACKUP_MEMBER) {
            if (compareRole == ROLE_CAPTAIN || compareRole == ROLE_VICE_CAPTAIN
                    || compareRole == ROLE_FORMAL_MEMBER) {
                res = -1;
            } else if (compareRole != ROLE_BACKUP_MEMBER) {
                res = 1;
            }
        } else {
            if (compareRole == ROLE_CAPTAIN || compareRole == ROLE_VICE_CAPTAIN
                    || compareRole == ROLE_FORMAL_MEMBER || compareRole == ROLE_BACKUP_MEMBER) {
                res = -1;
            }
        }
        return res;
    }

    /**
     * Compares every field except rewardId, the same set hashCode folds; lists compare element by
     * element in order, and area and honor entries through their own equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ClanInfo clanInfo = (ClanInfo) o;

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
        if (adminBox != null ? !adminBox.equals(clanInfo.adminBox) : clanInfo.adminBox != null)
            return false;

        if (clanHonorInfoList != null ? !clanHonorInfoList.equals(clanInfo.clanHonorInfoList) : clanInfo.clanHonorInfoList != null)
            return false;
        return area != null ? area.equals(clanInfo.area) : clanInfo.area == null;

    }

    @Override
    public int hashCode() {
        // Folds the same fields as equals with the multiplier 31, nulls counting as 0, so a change
        // to rewardId leaves the hash unchanged.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (logoId != null ? logoId.hashCode() : 0);
        result = 31 * result + (captainUid != null ? captainUid.hashCode() : 0);
        result = 31 * result + (announcement != null ? announcement.hashCode() : 0);
        result = 31 * result + joinTypeInt;
        result = 31 * result + memberLimitNumber;
        result = 31 * result + (viceCaptainUidArray != null ? viceCaptainUidArray.hashCode() : 0);
        result = 31 * result + (adminAvatar != null ? adminAvatar.hashCode() : 0);
        result = 31 * result + (adminBox != null ? adminBox.hashCode() : 0);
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
