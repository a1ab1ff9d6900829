/*
 * Pairs a gift id and count with the GiftModel looked up from GiftManager. The model is found on
 * the first call to get() and cached in mData.
 */
package com.talvavia.snake.entity;

import com.google.gson.annotations.SerializedName;
import com.talvavia.snake.config.gift.GiftModel;
import com.talvavia.snake.config.gift.GiftModelImpl;
import com.talvavia.snake.module.manager.gift.GiftManager;

public class UserGiftModel implements GiftModelImpl {

    @SerializedName("gift_id")
    public int giftId;
    public int number;

    public GiftModel mData;

    @Override
    public GiftModel get() {
        // Looks the model up once and caches it. A null result is not cached, so the lookup runs
        // again on the next call.
        if (mData == null) {
            mData = GiftManager.getInstance().getGiftModel(giftId);
        }
        return mData;
    }

    @Override
    public int getGiftId() {
        return giftId;
    }

    // 礼物数量 >0 && 存在礼物信息 && 支持该消耗方式
    public boolean canBeDisplayed() {
        // Short-circuits: a count of zero or below skips the lookup. get() then runs twice, and
        // the second call reads the cached model.
        return number > 0 && get() != null && get().isSupportedCost();
    }

    @Override
    public boolean equalWithId(int giftId) {
        return this.giftId == giftId;
    }
}
