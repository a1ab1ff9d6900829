/*
 * Holds the challenge board's top three ids, other ids tied at the top score, and the lowest score
 * that makes the board.
 */
package com.talvavia.snake.entity;

import java.util.ArrayList;

/**
 * Description: 最大挑战榜前三名Model
 */
public class RankMaxChallengerInfo {

    public ArrayList<String> prime_list = new ArrayList<>();  //最高分数的前三名的id
    public ArrayList<String> prime_other = new ArrayList<>(); //其他等最高同分
    public int lowest_star = 0;     //最低的上榜分数

}
