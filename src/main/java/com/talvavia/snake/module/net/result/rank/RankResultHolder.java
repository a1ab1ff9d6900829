/*
 * Holds a ranked match's settlement, where is_mvp and is_diamond are ints read through helpers
 * that count only 1 as true.
 */
package com.talvavia.snake.module.net.result.rank;

/**
 * 排位赛结算结果
 */
public class RankResultHolder {

    public static class RankResult {
        public int star;                // 本局后的星数
        public String starChange = "0"; // 星数变化，"0"为不升星
        public int season;
        public int is_mvp;
        public int is_diamond;

        public boolean isMvp() {
            return is_mvp == 1;
        }

        public boolean isDiamond() {
            return is_diamond == 1;
        }
    }
}
