/*
 * Describes one photo by id and URL, with a review state (checking 1, failed 2, success 3). type
 * is ADD_TYPE for the add slot and NORMAL_TYPE for a picture.
 */
package com.talvavia.snake.entity;

public class PictureInfo {

    public static final int STATUS_CHECKING = 1;
    public static final int STATUS_FAIL = 2;
    public static final int STATUS_SUCCESS = 3;
    public static final int ADD_TYPE = 1;
    public static final int NORMAL_TYPE = 0;

    public String photo_id;
    public String url;
    public int state;
    public int type = NORMAL_TYPE;     //用于标记特殊类型（+1或者图片）
}
