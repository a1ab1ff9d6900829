/*
 * Holds one care record for a user, with grade_info preset to an empty GradeInfo so it stays
 * non-null until reassigned.
 */
package com.talvavia.snake.entity;

import com.talvavia.snake.model.entity.GradeInfo;

public class CareRecordInfo {
    public int gender;          // 性别
    public String nickname;     // 昵称
    public String uid;          // uid
    public long time;            // 关怀时间
    public String avatar;       // 头像

    public GradeInfo grade_info = new GradeInfo();

}
