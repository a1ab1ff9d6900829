/*
 * One leaderboard entry: the player's profile, best rank, score, and the ultimate flag.
 */
package com.talvavia.snake.entity;

public class ScoreInfo {

    public int gender;          //:性别
    public String nickname;     //: 昵称
    public String uid;          //: 用户UUID
    public String avatar;       //: 头像url
    public int best_rank;       //: 历史最高段位
    public int score;           //: 分数
    public int ultimate;        // 此字段为1时，为众神榜用户

    /**
     * Only exactly 1 counts; 0 or any other value returns false.
     */
    public boolean isChallenger() {
        return ultimate == 1;
    }
}
