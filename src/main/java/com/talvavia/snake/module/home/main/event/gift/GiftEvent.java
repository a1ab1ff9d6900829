/*
 * Event object asking for one gift animation. It carries the gift, the source code listed in the
 * class comment, whether the player sent it, and the count.
 */
package com.talvavia.snake.module.home.main.event.gift;

import com.talvavia.snake.config.gift.GiftModel;

/**
 * 需要播放一次礼物动画。source: 2 世界 3 私聊 4 战队 11 婚礼。
 */
public class GiftEvent {
    public GiftModel gift;
    public int source;
    public boolean fromSelf;
    public int count;

    public GiftEvent(GiftModel gift, int source, boolean fromSelf, int count) {
        this.gift = gift;
        this.source = source;
        this.fromSelf = fromSelf;
        this.count = count;
    }
}
