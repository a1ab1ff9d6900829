/*
 * One survival round's result: the server's coin and helmet answer, the round's own stats, and
 * flags such as canRelive and isNewRecord.
 */
package com.talvavia.snake.model.entity.game;

/**
 * 生存模式一局的结算：本局数据和服务器返回的金币、头盔余量
 */
public class OffGameScoreInfoLife {
    /**
     * The snake_case fields hold the server's answer, and the camelCase fields below hold the
     * round's own data.
     */
    public int add_gold_coin;
    public int remain_helmet;
    public int remain_gold_coin;
    public String limit_text;

    public int score;
    public int killCount;
    public int length;
    public int skinId;
    public int useHelmet;
    public int comboMax;
    public int comboExtra;
    public int aliveTime;
    public int appleReliveCount;
    public int adReliveCount;
    public boolean canRelive;
    public boolean needProgressDialog;
    public boolean isNewRecord;
}
