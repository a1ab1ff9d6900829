/*
 * Callbacks a gift animation view uses to report that a gift started, failed or finished, passing
 * both the view and the gift.
 */
package com.talvavia.snake.module.gift.playGift.base;

import com.talvavia.snake.module.gift.playGift.GiftPlayBaseView;
import com.talvavia.snake.module.main.model.gift.GiftInfo;

/**
 * 礼物动画的开始、失败、结束回调
 */
public interface GiftPlayListener {

    void onGiftPlayStart(GiftPlayBaseView view, GiftInfo gift);

    void onGiftPlayFail(GiftPlayBaseView view, GiftInfo gift);

    void onGiftPlayEnd(GiftPlayBaseView view, GiftInfo gift);
}
