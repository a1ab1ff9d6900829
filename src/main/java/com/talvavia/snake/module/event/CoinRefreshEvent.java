package com.talvavia.snake.module.event;

/** 金币、苹果、开心币数量变了，首页金币栏重新读取 */
public class CoinRefreshEvent {
}
