/*
 * One row of the coin-grab ranking, with every value kept as a string, including the score and
 * coin amount. Rows sort by numeric score, highest first.
 */
package com.talvavia.snake.entity;

import android.support.annotation.NonNull;
import android.text.TextUtils;

public class RobCoinRankDeatils implements Comparable<RobCoinRankDeatils> {

    public String gender;       //性别
    public String nickname;     //昵称
    public String uid;          //UUID
    public String avatar;       //头像
    public String score;        //得分
    public String happycoin;    //可用欢乐币

    /**
     * True when uid is null or empty.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(uid);
    }

    @Override
    public int compareTo(@NonNull RobCoinRankDeatils another) {
        // Parses both scores as floats on every comparison. A null score throws
        // NullPointerException and non-numeric text throws NumberFormatException. For example,
        // "12.5" against "8" returns -1, so the higher score comes first.
        float md = Float.parseFloat(score);
        float od = Float.parseFloat(another.score);
        if (md > od)
            return -1;
        else if (md < od)
            return 1;
        else
            return 0;
    }

}
