/*
 * A plain holder for one gift send: the gift, the count, the recipient's uid and name, and a
 * source code that GiftSender passes on as the message sub type.
 */
package com.talvavia.snake.module.gift.sendGift;

import com.talvavia.snake.config.gift.GiftModel;

/**
 * 一次送礼：礼物、数量、收礼人、来源（1 广播 2 私聊 3 世界 4 战队）
 */
public class GiftSendData {
    public GiftModel gift;
    /**
     * The default of 1 is always overwritten by the only constructor.
     */
    public int count = 1;
    public String receiverUid;
    public String receiverName;
    public int from;

    public GiftSendData(GiftModel gift, int count, String receiverUid, String receiverName, int from) {
        this.gift = gift;
        this.count = count;
        this.receiverUid = receiverUid;
        this.receiverName = receiverName;
        this.from = from;
    }
}
