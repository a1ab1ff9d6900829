package com.talvavia.snake.module.net.entity;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A mail of the mail page. Its attachments (annexs) are coins, diamonds or a skin.
 */
public class MailInfo {

    @SerializedName("mail_id")
    public long id;
    /** 1 server-wide mail, 2 mail to this player */
    @SerializedName("mail_type")
    public int type;
    public String title;
    public String content;
    public String icon;
    @SerializedName("add_time")
    public long timestamp;
    @SerializedName("attachment")
    public ArrayList<Annex> annexs;
    @SerializedName("is_invite")
    public int isInvite;
    public boolean read;
    public boolean rewarded;

    public static class Annex {
        /** 1 coin, 2 diamond, 3 skin */
        public int type;
        public int coin;
        public int diamond;
        @SerializedName("skin_id")
        public int skinId;
        @SerializedName("image_url")
        public String imageUrl;
        public String description;
    }

    /** Same mail: same id and type. */
    public boolean simplifyEqual(@Nullable MailInfo other) {
        return other != null && id == other.id && type == other.type;
    }

    public boolean hasAnnex() {
        return annexs != null && !annexs.isEmpty();
    }

    public boolean isInvite() {
        return isInvite == 1;
    }

    /** Unread, or read with an attachment not yet claimed. */
    public boolean indicatorUnread() {
        return !read || hasAnnex() && !rewarded;
    }
}
