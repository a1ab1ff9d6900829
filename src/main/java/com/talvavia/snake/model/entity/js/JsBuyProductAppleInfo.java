package com.talvavia.snake.model.entity.js;

/** buyProduct(param) of the web page: which item, how many, paid in which currency. */
public class JsBuyProductAppleInfo {
    public int item_id;
    public int item_type;
    public int currency_type;
    public int buy_count;
    public String buyCallback;
}
