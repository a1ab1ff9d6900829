/*
 * Describes an available app update: whether an update exists and is forced, where to download it,
 * the file size and hash, the notes and a message.
 */
package com.talvavia.snake.entity;

public class UpdateInfo {
    /**
     * Fields default to false and empty strings, so a key missing from the JSON reads as no update
     * rather than null.
     */
    public boolean need_update = false;                 //是否有更新
    public boolean force = false;                       //是否强制更新
    public String download_url = "";                    //文件下载地址
    public String file_size = "";                       //文件大小
    public String release_notes = "";                   //更新日志
    public String qiniu_file_hash = "";                 // 七牛文件 hash
    public String message = "";                         //提示信息

    public boolean isForceUpdate() {
        return force;
    }
}
