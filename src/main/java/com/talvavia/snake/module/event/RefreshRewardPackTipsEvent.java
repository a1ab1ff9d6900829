package com.talvavia.snake.module.event;

/** 礼包状态变了，首页重新判断首充与奖励动图 */
public class RefreshRewardPackTipsEvent {
}
