/*
 * Sends another gift with the recipient, count and source of an earlier send. It swaps the new
 * gift into the GiftSendData it holds and sends that through GiftSender.
 */
package com.talvavia.snake.module.gift.sendGift;

import android.content.Context;

import com.talvavia.snake.config.gift.GiftModel;

/**
 * 连续送礼按钮每点一次，按同样的收礼人和数量再送一次
 */
public class ContinuousGiftSender {

    private final GiftSendData data;
    private final GiftSender.OnGiftSentListener listener;

    public ContinuousGiftSender(GiftSendData data, GiftSender.OnGiftSentListener listener) {
        this.data = data;
        this.listener = listener;
    }

    public void send(Context context, GiftModel gift) {
        // This overwrites the gift in the data object passed to the constructor, so any other
        // holder of that object sees the change too.
        data.gift = gift;
        GiftSender.send(data, listener);
    }
}
