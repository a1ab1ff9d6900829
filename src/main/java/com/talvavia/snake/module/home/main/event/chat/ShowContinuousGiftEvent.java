/*
 * Event object carrying the gift just sent, so the continuous-gift button can repeat it.
 */
package com.talvavia.snake.module.home.main.event.chat;

import com.talvavia.snake.module.gift.sendGift.GiftSendData;

/**
 * 送出一次礼物后显示连续送礼按钮
 */
public class ShowContinuousGiftEvent {
    public GiftSendData giftData;

    public ShowContinuousGiftEvent(GiftSendData giftData) {
        this.giftData = giftData;
    }
}
