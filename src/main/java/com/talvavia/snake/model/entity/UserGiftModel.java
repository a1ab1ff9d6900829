/*
 * Pairs a gift id and count with the GiftModel looked up from GiftConfigManager, caching it in
 * mData after the first non-null lookup.
 */
package com.talvavia.snake.model.entity;

import com.google.gson.annotations.SerializedName;
import com.talvavia.snake.app.config.gift.GiftModel;
import com.talvavia.snake.app.config.gift.GiftModelImpl;
import com.talvavia.snake.model.manager.gift.GiftConfigManager;

public class UserGiftModel implements GiftModelImpl {

    @SerializedName(value = "gift_id")
    public int giftId;

    public int number;

    public GiftModel mData;

    @Override
    public int getGiftId() {
        return giftId;
    }

    @Override
    public GiftModel get() {
        // A null result is not cached, so the lookup repeats on later calls until a gift is found.
        if (mData == null) {
            mData = GiftConfigManager.getInstance().getGift(giftId);
        }
        return mData;
    }

    public boolean canBeDisplayed() {
        // Checks number first, so a zero count skips the lookup.
        return number > 0 && get() != null && get().isSupportedCost();
    }

    @Override
    public boolean equalWithId(int giftId) {
        return this.giftId == giftId;
    }
}
