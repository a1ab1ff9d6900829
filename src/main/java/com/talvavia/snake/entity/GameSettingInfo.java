/*
 * Holds the player's seven game setting switches, each stored as an int where 1 means on (or
 * accept) and 2 means off. Each switch has a reader that is true only for 1 and a toggler that
 * flips the stored value. The fields keep their default values until parsed data overwrites them.
 */
package com.talvavia.snake.entity;

/**
 * Description:
 *
 * 好友信息通知
 * 1-开启，2-关闭
 * int friend_notify
 * 所有玩家关注信息通知
 * 1-开启，2-关闭
 * int follower_notify
 * 折叠所有粉丝信息
 * 1-开启，2-关闭
 * int follower_msg_fold
 * 工会信息通知
 * 1-开启，2-关闭
 * int clan_notify
 * 忽略宝箱
 * 1-开启，2-关闭
 * int ignore_chest
 * 附近人邀请
 * 1-接受，2-不接受
 * int nearby_invite
 * 被附近人邀请
 * 1-接受，2-不接受
 * int nearby_join
 */
public class GameSettingInfo {

    /**
     * Defaults: follower_msg_fold and clan_notify start at 2 (off); the other five start at 1
     * (on).
     */
    public int friend_notify = 1;
    public int follower_notify = 1;
    public int follower_msg_fold = 2;
    public int clan_notify = 2;
    public int ignore_chest = 1;
    public int nearby_invite = 1;
    public int nearby_join = 1;

    //好友信息通知
    public boolean isFriendInformationNotifyOpen() {
        // Only exactly 1 counts as on, so a 0 or an unexpected value reads as off.
        return friend_notify == 1;
    }

    public void changeFriendInformationNotify() {
        // Flips 1 to 2, and turns any other value, including 0, into 1. So a toggle from an
        // unknown value always turns the switch on.
        friend_notify = (friend_notify == 1) ? 2 : 1;
    }

    //所有玩家关注信息通知
    public boolean isFansInformationNotifyOpen() {
        return follower_notify == 1;
    }

    public void changeFansInformationNotify() {
        follower_notify = (follower_notify == 1) ? 2 : 1;
    }

    //折叠所有粉丝信息
    public boolean isFansInformationFold() {
        return follower_msg_fold == 1;
    }

    public void changeFansInformationFold() {
        follower_msg_fold = (follower_msg_fold == 1) ? 2 : 1;
    }

    //工会信息通知
    public boolean isClanInformationNotifyOpen() {
        // clan_notify starts at 2, so this returns false until the first toggle or until parsed
        // data sets it to 1.
        return clan_notify == 1;
    }

    public void changeClanInformationNotify() {
        clan_notify = (clan_notify == 1) ? 2 : 1;
    }

    //忽略宝箱
    public boolean isBoxIgnoreOpen() {
        return ignore_chest == 1;
    }

    public void changeBoxIgnore() {
        // Any value other than 1 becomes 1, the same as the other togglers.
        ignore_chest = (ignore_chest == 1) ? 2 : 1;
    }

    //附近人邀请
    public boolean isNearbyInviteOpen() {
        return nearby_invite == 1;
    }

    public void changeNearbyInvite() {
        nearby_invite = (nearby_invite == 1) ? 2 : 1;
    }

    //被附近人邀请
    public boolean isNearbyJoinOpen() {
        return nearby_join == 1;
    }

    public void changeNearbyJoin() {
        nearby_join = (nearby_join == 1) ? 2 : 1;
    }

    @Override
    public String toString() {
        // Prints the raw 1 or 2 codes rather than booleans, which makes it easy to compare with
        // the server values.
        return "GameSettingInfo{" +
                "friend_notify=" + friend_notify +
                ", follower_notify=" + follower_notify +
                ", follower_msg_fold=" + follower_msg_fold +
                ", clan_notify=" + clan_notify +
                ", ignore_chest=" + ignore_chest +
                ", nearby_invite=" + nearby_invite +
                ", nearby_join=" + nearby_join +
                '}';
    }

}
