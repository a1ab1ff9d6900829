/*
 * Row model for clan chat messages, stored in its own ClanMsg table. It extends ChatMsg but
 * declares its own copies of the shared fields. Its getters and setters read and write those
 * copies rather than the parent's private fields, so values set through a ClanMsg stay on the
 * ClanMsg fields. It has no recv_uid field, so setRecv_uid and the parent's other members still
 * act on ChatMsg's fields. It adds clan media type constants, an invite game count and its own
 * chatType.
 */
package com.talvavia.snake.db.model;

import com.google.gson.annotations.Expose;
import com.talvavia.snake.db.baseModel.SmartModel;

public class ClanMsg extends ChatMsg {

    public static final int MEDIA_TYPE_INVITE_COUNT_UPDATE = 11;  // 用于更新邀请人数
    public static final int MEDIA_TYPE_SYSTEM = 8;
    public static final int MEDIA_TYPE_SYSTEM_EVENT = 13;           //系统推送

    public static final int MEDIA_TYPE_CLAN_INVITE_CLAN = 6;        //招募
    public static final int MEDIA_TYPE_CLAN_INVITE_RANK = 7;        //拉人
    public static final int MEDIA_TYPE_TEAM_SCORE_SHARE = 9;        //团队吞噬分享
    public static final int MEDIA_TYPE_CLAN_SCORE_SHARE = 10;        //家族吞噬分享

    /**
     * Primary key of the ClanMsg table; on the same object it is separate from the mid held by
     * ChatMsg.
     */
    @DBField
    @DBPrimaryKey
    @Expose(serialize = true, deserialize = true)
    private String mid;

    @DBField
    @Expose(serialize = true, deserialize = true)
    private String content;

    @DBField
    @Expose(serialize = true, deserialize = true)
    private String send_uid;

    @DBField
    @Expose(serialize = true, deserialize = true)
    private long time;

    @DBField
    @Expose(serialize = true, deserialize = true)
    private int status;

    @DBField
    @Expose(serialize = true, deserialize = true)
    private int mediaType;

    @DBField
    @Expose(serialize = true, deserialize = true)
    private int inviteGameCount;//未设置时按1处理

    /**
     * Column added in schema version 3; older rows read back 5 from its default.
     */
    @DBField
    @Expose(serialize = true, deserialize = true)
    private int chatType; //所属到的聊天窗口类型

    private String msgSendStatus;

    @Override
    public int  getChatType() {
        return chatType;
    }

    @Override
    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public int  getInviteGameCount() {
        // Zero, the value of an unset int, is rewritten to 1 on the first read and kept in the
        // field, so a message without a count reports 1.
        if( inviteGameCount == 0 ) inviteGameCount = 1;
        return inviteGameCount;
    }

    public void setInviteGameCount(int inviteGameCount) {
        this.inviteGameCount = inviteGameCount;
    }

    public String getMsgSendStatus() {
        return msgSendStatus;
    }

    public void setMsgSendStatus(String msgSendStatus) {
        this.msgSendStatus = msgSendStatus;
    }

    public String getMid() {
        return mid;
    }

    public String getContent() {
        return content;
    }

    public String getSend_uid() {
        return send_uid;
    }

    public long getTime() {
        return time;
    }

    public int getStatus() {
        return status;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSend_uid(String send_uid) {
        this.send_uid = send_uid;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

}
