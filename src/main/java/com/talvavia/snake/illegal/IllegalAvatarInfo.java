/*
 * Carries one avatar report; setFileSize drops the bytes below a whole kilobyte, then divides by
 * 1024.0, so 1572864 gives 1.5MB.
 */
package com.talvavia.snake.illegal;

public class IllegalAvatarInfo {
    public String illegal_uid;
    public String avatar;
    public String error_msg;
    public String file_size;

    public void setFileSize(int fileLength) {
        //解析存储单位
        file_size = fileLength / 1024 / 1024.0F + "MB";
    }
}
