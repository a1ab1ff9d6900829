/*
 * Describes one shop item by name, id, price, diamond count and icon, plus two negative constants.
 */
package com.talvavia.snake.model.entity;

public class AppleInfo {

    public static final int WATCH_AD_APPLE = -1;
    public static final int WATCH_AD_COIN = -2;

    public String goods_name = "";
    public int goods_id;//商品id
    public int goods_price;//商品价格
    public int diamond;//钻石个数
    public String imgurl = "";//图标
}
