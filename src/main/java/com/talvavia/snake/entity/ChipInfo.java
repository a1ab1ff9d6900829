/*
 * Holds one fragment entry with counts, level, exchange state and chip buy and sell prices, all
 * starting at zero or false.
 */
package com.talvavia.snake.entity;

/**
 * 碎片信息
 */

public class ChipInfo {

    //合成的物品类型
    public int type = 0;
    //合成的物品id
    public int chip_id = 0;

    public String name;

    //合成的物品的引导图标
    public String imageUrl;


    //当前拥有的碎片数量
    public int collectedNum = 0;

    //属性等级
    public int level = 0;

    public boolean isExchanged = false;

    public int exchangeWholeCost = 0;

    public int buyChipPrice = 0;
    public int sellChipPrice = 0;
}
