/*
 * Lazily created singleton for friend ranks. It sends rank/friend and user/score requests through
 * handlers that wrap the caller's callbacks, sorts friend lists by a chosen score, and opens the
 * player-info and last-week-rank dialogs.
 */
package com.talvavia.snake.module.home.rank;

import android.content.Context;

import com.talvavia.snake.entity.RankFriendInfo;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.module.main.action.dispatch.ActionSender;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.handler.score_api.FriendRankHandler;
import com.talvavia.snake.module.net.handler.score_api.UserScoreInfoHandler;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Friend rank requests and orderings, and the rank dialogs.
 */
public class RankManageNew {

    private static RankManageNew instance;

    public static RankManageNew getInstance() {
        if (instance == null) {
            instance = new RankManageNew();
        }
        return instance;
    }

    public void udpateFriendRank(FriendRankHandler.Callback callback) {
        // The request carries no parameters; results reach callback through FriendRankHandler.
        ApiClient.request("rank/friend", new HashMap<String, String>(), new FriendRankHandler(callback));
    }

    /**
     * Highest first by: 0 this week's timed length, 1 this week's endless length, 2 last week's
     * timed length, 3 last week's endless length, 4 grade stars.
     */
    public static void sortScore(List<RankFriendInfo> list, final int type) {
        // Sorts the list in place. Collections.sort is stable, so players with equal scores keep
        // their previous order.
        Collections.sort(list, new Comparator<RankFriendInfo>() {
            @Override
            public int compare(RankFriendInfo o1, RankFriendInfo o2) {
                // The arguments are swapped to sort highest first: scores 5 and 9 put the 9 first.
                // Integer.compare avoids the overflow that subtracting could cause.
                return Integer.compare(score(o2, type), score(o1, type));
            }
        });
    }

    private static int score(RankFriendInfo info, int type) {
        switch (type) {
            case 0:
                return info.tw_limit;
            case 1:
                return info.tw_end;
            case 2:
                return info.pw_limit;
            case 3:
                return info.pw_end;
            // Any type other than 0 to 3 orders by stars, and a missing grade counts as 0 stars.
            default:
                return info.grade_info == null ? 0 : info.grade_info.star;
        }
    }

    public void getUserScoreInfo(String uid, UserScoreInfoHandler.Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("target_uid", uid);
        ApiClient.request("user/score", params, new UserScoreInfoHandler(callback));
    }

    public void showFriendInfoDialog(Context context, String uid) {
        // context is not used; the player-info view is requested through ActionSender with the
        // uid.
        ActionSender.showUserInfo(2, uid);
    }

    /**
     * Last week's endless rank of the player's friends; afterClose (may be null) runs once it is
     * closed.
     */
    public void showLastEndlessRankDialog(Context context, Runnable afterClose) {
        DialogUtil.showCommonView(context, new LastWeekRankView(context, LastWeekRankView.RankType.ENDLESS), 1,
                null, afterClose);
    }
}
