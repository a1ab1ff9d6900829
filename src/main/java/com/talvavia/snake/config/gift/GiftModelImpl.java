/*
 * Lets callers get the GiftModel behind an object and match it by gift id.
 */
package com.talvavia.snake.config.gift;

public interface GiftModelImpl {

    /**
     * 获取GiftModel
     */
    GiftModel get();

    /**
     * 获取礼物ID
     */
    int getGiftId();

    /**
     * 比较是否这些ID的礼物
     */
    boolean equalWithId(int id);
}
