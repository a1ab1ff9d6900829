/*
 * Holds one mail as Gson maps it, plus local read, reward and mark state. Type constants separate
 * system and user mail; indicatorUnread combines the read flag with attachment state to decide the
 * unread marker.
 */
package com.talvavia.snake.model.entity;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MailInfo {

    public static final int TYPE_SYSTEM = 1;
    public static final int TYPE_USER = 2;

    public static final int MARK_LOCAL = 1;
    public static final int MARK_REMOTE = 2;

    @SerializedName("mail_id")
    public long id;
    @SerializedName("mail_type")
    public int type;

    @SerializedName("title")
    public String title;
    @SerializedName("content")
    public String content;
    @SerializedName("add_time")
    public long timestamp;
    @SerializedName("is_invite")
    public int isInvite;
    @SerializedName("attachment")
    public ArrayList<RewardInfo> annexs;

    /**
     * 是否读取
     */
    public boolean read;
    /**
     * 是否领取附件
     */
    public boolean rewarded;

    public int mark;

    public boolean simplifyEqual(@Nullable MailInfo other) {
        // Matches on id and type only, so a reloaded copy with different title, content or flags
        // still counts as the same mail; null gives false.
        return other != null && id == other.id && type == other.type;
    }

    public boolean hasAnnex() {
        return annexs != null && !annexs.isEmpty();
    }

    public boolean isInvite() {
        return isInvite == 1;
    }

    /**
     * 是否指示未读状态(由于是否有附件，状态可能为已读，但仍需指示未读)
     */
    public boolean indicatorUnread() {
        // && binds tighter than ||, so this is !read || (hasAnnex() && !rewarded); a read mail
        // with an unclaimed attachment still returns true, and a read one without attachments
        // returns false.
        return !read || hasAnnex() && !rewarded;
    }

    @Override
    public String toString() {
        return "MailInfo{" +
                "id=" + id +
                ", type=" + type +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", time=" + timestamp +
                ", annexs=" + annexs +
                ", read=" + read +
                ", rewarded=" + rewarded +
                ", mark=" + mark +
                '}';
    }
}
