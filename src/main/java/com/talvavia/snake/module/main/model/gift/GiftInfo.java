/*
 * Built from a GiftModel, it copies the model's giftId and keeps the model, so the
 * number-animation config can later be looked up by the sent count.
 */
package com.talvavia.snake.module.main.model.gift;

import com.talvavia.snake.config.gift.GiftModel;
import com.talvavia.snake.config.gift.GiftNumberAnimConfig;

/**
 * 一次礼物动画的播放数据：哪个礼物、送了几个、从哪一侧飞入。
 * resVersion 是选动画资源用的数量（GiftModel.num_config 中的 num）。
 */
public class GiftInfo {

    public int giftId;
    public int resVersion;
    public boolean reverseDirection;
    public GiftModel model;

    /**
     * A null model throws here at model.giftId.
     */
    public GiftInfo(GiftModel model, int count, boolean reverseDirection) {
        this.model = model;
        this.giftId = model.giftId;
        this.resVersion = count;
        this.reverseDirection = reverseDirection;
    }

    public GiftNumberAnimConfig getNumberAnimConfig() {
        return model.getGiftNumberAnimConfig(resVersion);
    }
}
