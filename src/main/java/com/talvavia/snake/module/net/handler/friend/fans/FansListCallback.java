/*
 * Receives one parsed page of followers with its index, the number of pages and the total count.
 */
package com.talvavia.snake.module.net.handler.friend.fans;

import com.talvavia.snake.entity.UserInfo;

import java.util.ArrayList;

public interface FansListCallback {
    void onSuccess(ArrayList<UserInfo> items, int pageIndex, int pageCount, int totalCount);

    void onFail(String msg);
}
