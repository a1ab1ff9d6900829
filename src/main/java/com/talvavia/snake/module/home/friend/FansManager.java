/*
 * Caches the player's followers across pages fetched through FriendApi, in a lazily created
 * singleton. loadFans asks for page 0 and loadMoreFans for the page after the last one received.
 * Each reply appends its items, with page 0 clearing the list first, and records the page index,
 * page count and total. hasMore compares the index with the count. clear drops the singleton so
 * the next getInstance starts empty.
 */
package com.talvavia.snake.module.home.friend;

import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.module.net.api.FriendApi;
import com.talvavia.snake.module.net.handler.friend.fans.FansListCallback;

import java.util.ArrayList;

/**
 * Followers of the player, loaded page by page. loadFans starts again from page 0; loadMoreFans
 * appends the next page.
 */
public class FansManager {

    private static FansManager instance;

    private ArrayList<UserInfo> fans = new ArrayList<>();
    /**
     * The value -1 means nothing has loaded yet, so a loadMoreFans call before any load also asks
     * for page 0.
     */
    private int pageIndex = -1;
    private int pageCount = 0;
    private int totalCount = 0;

    public static FansManager getInstance() {
        if (instance == null) {
            instance = new FansManager();
        }
        return instance;
    }

    public void loadFans(FansListCallback callback) {
        load(0, callback);
    }

    public void loadMoreFans(FansListCallback callback) {
        load(pageIndex + 1, callback);
    }

    private void load(final int page, final FansListCallback callback) {
        FriendApi.getFans(page, new FansListCallback() {
            @Override
            public void onSuccess(ArrayList<UserInfo> items, int index, int count, int total) {
                // The list is cleared on the index the server returns, not on the page that was
                // asked for.
                if (index == 0) {
                    fans.clear();
                }
                fans.addAll(items);
                // Index, count and total all come from the latest reply, so loadMoreFans follows
                // whatever page arrived last.
                pageIndex = index;
                pageCount = count;
                totalCount = total;
                if (callback != null) {
                    callback.onSuccess(items, index, count, total);
                }
            }

            @Override
            public void onFail(String msg) {
                if (callback != null) {
                    callback.onFail(msg);
                }
            }
        });
    }

    public ArrayList<UserInfo> getFans() {
        return fans;
    }

    public int getFansCount() {
        return totalCount;
    }

    public boolean hasMore() {
        // With index 2 of 3 pages, 3 < 3 is false, so there are no more pages; before any load, 0
        // < 0 is also false.
        return pageIndex + 1 < pageCount;
    }

    /**
     * Where a follower found the player: 1 search, 2 nearby (shown highlighted), 3 QR scan.
     */
    public static String getSourceName(int source) {
        switch (source) {
            case 1:
                return "来自搜索";
            case 2:
                return "来自附近的人";
            case 3:
                return "来自扫一扫";
            default:
                return "";
        }
    }

    /**
     * A request still in flight writes into the dropped instance's list, not into the new one.
     */
    public static void clear() {
        instance = null;
    }
}
