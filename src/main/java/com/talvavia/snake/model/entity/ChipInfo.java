/*
 * Describes one chip: id, type, image, name, level, amount held, exchange state and the buy and
 * sell prices.
 */
package com.talvavia.snake.model.entity;

public class ChipInfo {
    public int chip_id;
    public int type;

    public String imageUrl;
    public String name;
    public int exchangeWholeCost;//兑换完整皮肤所需数量
    public int level;

    public int collectedNum;//已获得多少个
    public boolean isExchanged;//是否已兑换完整皮肤

    public int sellChipPrice;//卖出碎片获取水晶
    public int buyChipPrice;//购买碎片的价格

}
