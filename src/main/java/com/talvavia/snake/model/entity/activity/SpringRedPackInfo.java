/*
 * Gson target for the data member of the answer that RedPackApi.open receives.
 */
package com.talvavia.snake.model.entity.activity;

/**
 * 春节红包的开启结果：获得的苹果数；type 2 表示今天已经领过
 */
public class SpringRedPackInfo {
    public int diamond;
    public int type;
}
