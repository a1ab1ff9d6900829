/*
 * Sends avatar violation reports through AvatarReporter.upload. The four-argument overload fills
 * an IllegalAvatarInfo, turns the byte length into a megabyte string, and then calls the
 * single-argument overload.
 */
package com.talvavia.snake.illegal;

import com.talvavia.snake.module.net.request.AvatarReporter;

public class IllegalManager {
    /**
     * 违规举报
     */
    public static void uploadIllegalAvatar(IllegalAvatarInfo info) {
        AvatarReporter.upload(info);
    }


    public static void uploadIllegalAvatar(String illegalUid, String avatar, String errorMsg, int length) {
        IllegalAvatarInfo info = new IllegalAvatarInfo();
        info.illegal_uid = illegalUid;
        info.avatar = avatar;
        info.error_msg = errorMsg;
        //解析存储单位
        info.setFileSize(length);
        uploadIllegalAvatar(info);
    }

}
