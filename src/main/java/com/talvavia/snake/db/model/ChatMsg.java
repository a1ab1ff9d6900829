/*
 * Row and JSON model for a one-to-one chat message. Fields marked DBField are table columns, with
 * mid as the primary key, and Expose fields take part in Gson serialization. Nickname, avatar,
 * gender, charm, rank and frame fields carry neither mark and hold display data only. The integer
 * constants define the values used in mediaType, status and friend_status. ext holds extra JSON,
 * from which getBubbleId reads the sender's chat bubble.
 */
package com.talvavia.snake.db.model;

import com.google.gson.annotations.Expose;
import com.talvavia.snake.db.baseModel.SmartModel;

public class ChatMsg extends SmartModel {

    /**
     * Values stored in friend_status.
     */
    public static final int FRIEND_STATUS_FOCUS = 1; //关注
    public static final int FRIEND_STATUS_FANS  = 2; //粉丝

    /**
     * Values stored in mediaType; ClanMsg defines 6 to 11 and 13 for clan messages.
     */
    public static final int MEDIA_TYPE_TEXT = 1;            //文字
    public static final int MEDIA_TYPE_AUDIO = 2;            //音频
    public static final int MEDIA_TYPE_INVITE = 3;           //邀请
    public static final int MEDIA_TYPE_EMOJI = 4;           //表情
    public static final int MEDIA_TYPE_INVITE_CANCEL = 5;  //取消邀请
    public static final int MEDIA_TYPE_GIFT = 12;          //礼物

    //0：发送成功；1：发送中；2：发送失败；3：过期的邀请 ; 4: 邀请类型的消息动画已播放
    public static final int STATUS_OK = 0;
    public static final int STATUS_SENDING = 1;
    public static final int STATUS_FAIL = 2;
    public static final int STATUS_EXPIRE = 3;
    public static final int STATUS_ANIM_VIEWED = 4;

    /**
     * Primary key used by SKStore's replace-on-conflict saves and by removes, so saving a message
     * with an existing mid overwrites that row.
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
    private String recv_uid;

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
    private int friend_status; //关注、粉丝

    /**
     * Column added in schema version 3; rows stored before that read back 1 from the column
     * default.
     */
    @DBField
    @Expose(serialize = true, deserialize = true)
    private int chatType; //接受消息应该属于的聊天窗口

    /**
     * Not a DBField, so it is never written to the table.
     */
    private String msgSendStatus;

    private String ext;

    private int    gender;

    private long   charm;

    private String nickName;

    private String avatar;

    /**
     * 段位相关
     */
    private String rankImageUrl;
    private String rankName;

    public String getMsgSendStatus() {
        return msgSendStatus;
    }

    public void setMsgSendStatus(String msgSendStatus) {
        this.msgSendStatus = msgSendStatus;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public long getCharm() {
        return charm;
    }

    public void setCharm(long charm) {
        this.charm = charm;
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

    public String getRecv_uid() {
        return recv_uid;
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

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRankImageUrl() {
        return rankImageUrl;
    }

    public void setRankImageUrl(String rankImageUrl) {
        this.rankImageUrl = rankImageUrl;
    }

    public String getRankName() {
        return rankName;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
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

    public void setRecv_uid(String recv_uid) {
        this.recv_uid = recv_uid;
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

    public void setFriendStatus(int friend_status) {
        this.friend_status = friend_status;
    }

    public int getFriendStatus(){
        return this.friend_status;
    }

    /**
     * True only for FRIEND_STATUS_FANS (2); 1 or an unset 0 give false.
     */
    public boolean isFriendStatusFansFold(){
        return this.friend_status == FRIEND_STATUS_FANS;
    }

    /**
     * 发送者装扮的聊天气泡 id，取自 ext 的 bubble_id，没有时为 0
     */
    public int getBubbleId() {
        // optInt falls back to 0 when the key is absent, and any failure to parse ext as a JSON
        // object also returns 0; for example, ext {"bubble_id":7} gives 7.
        try {
            return new org.json.JSONObject(ext).optInt("bubble_id", 0);
        } catch (Exception e) {
            return 0;
        }
    }

    // 广播消息：头像框与是否展示
    private int boxId;
    private int show;

    public int getBoxId() {
        return boxId;
    }

    public void setBoxId(int boxId) {
        this.boxId = boxId;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }
}
