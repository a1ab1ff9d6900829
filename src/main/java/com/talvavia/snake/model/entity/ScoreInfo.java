/*
 * Extends Person with score, best rank and ultimate; isChallenger holds only when ultimate is 1.
 */
package com.talvavia.snake.model.entity;

import com.talvavia.snake.model.entity.baseEntity.Person;

/**
 * 闯关时得分信息
 */
public class ScoreInfo extends Person{
    public int ultimate;
    public int score;
    public int best_rank;

    public boolean isChallenger() {
        return ultimate == 1;
    }


}
