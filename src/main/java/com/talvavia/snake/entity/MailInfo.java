/*
 * Represents one mail, either a system mail or a user mail. Gson fills the server fields, and the
 * app sets the read, rewarded and mark flags. The helpers decide mail identity and whether the
 * mail still shows as unread.
 */
package com.talvavia.snake.entity;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MailInfo {

    public static final int TYPE_SYSTEM = 1;
    public static final int TYPE_USER = 2;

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
    @SerializedName("attachment")
    public ArrayList<RewardInfo> annexs;
    @SerializedName("is_invite")
    public int isInvite;
    public boolean read;
    public boolean rewarded;
    public int mark;
    /**
     * Values for mark, telling whether the mail came from local storage (1) or from the server
     * (2).
     */
    public static final int MARK_LOCAL = 1;
    public static final int MARK_REMOTE = 2;

    /**
     * Treats two mails as the same when their id and type match, whatever their content or flags
     * are; returns false for null.
     */
    public boolean simplifyEqual(@Nullable MailInfo other) {
        if (other == null) return false;
        if (id != other.id) return false;
        return type == other.type;
    }

    public boolean hasAnnex() {
        return annexs != null && !annexs.isEmpty();
    }

    public boolean isInvite() {
        return isInvite == 1;
    }

    /**
     * A mail that has been read but still has an unclaimed attachment counts as unread. For
     * example, read true, one attachment and rewarded false gives true.
     */
    public boolean indicatorUnread() {
        return !read || (hasAnnex() && !rewarded);
    }

    /**
     * isInvite is left out of this string.
     */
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
