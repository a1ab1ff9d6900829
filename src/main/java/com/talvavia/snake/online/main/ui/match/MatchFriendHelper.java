package com.talvavia.snake.online.main.ui.match;

import com.talvavia.snake.entity.ClanMember;
import com.talvavia.snake.entity.RankFriendInfo;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.model.manager.social.clan.OnlineModelDispatcher;
import com.talvavia.snake.module.home.friend.FriendManager;
import com.talvavia.snake.module.home.rank.RankManager;
import com.talvavia.snake.module.net.handler.BaseHandler;
import com.talvavia.snake.module.net.handler.score_api.FriendRankHandler;

import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.talvavia.snake.entity.RankRewardInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The lists of the match room's right panel: mutual friends, clan members to invite, and the
 * friends' star rank of the week or the season.
 */
public class MatchFriendHelper {

    public static List<UserInfo> getNormalList() {
        ArrayList<UserInfo> list = new ArrayList<>();
        for (UserInfo info : FriendManager.getInstance().getFriendList()) {
            if (info.friend_state == 0) {
                list.add(info);
            }
        }
        return list;
    }

    public static List<ClanMember> getClanInviteList(boolean force, BaseHandler.Callback callback) {
        if (force) {
            requestRefresh(callback);
        }
        return OnlineModelDispatcher.getInstance().getClanMembers();
    }

    public static List<RankFriendInfo> getWeekRankFriends(BaseHandler.Callback callback) {
        return sortedRank(true);
    }

    public static List<RankFriendInfo> getSeasonRankFriends(BaseHandler.Callback callback) {
        return sortedRank(false);
    }

    private static List<RankFriendInfo> sortedRank(final boolean week) {
        ArrayList<RankFriendInfo> list = new ArrayList<>(RankManager.getInstance().getFriendRankList());
        Collections.sort(list, new Comparator<RankFriendInfo>() {
            @Override
            public int compare(RankFriendInfo a, RankFriendInfo b) {
                return week ? b.week - a.week
                        : (b.grade_info == null ? 0 : b.grade_info.star) - (a.grade_info == null ? 0 : a.grade_info.star);
            }
        });
        return list;
    }

    public static String getFriendCount() {
        return "好友" + getNormalList().size();
    }

    public static int getInviteCount() {
        return OnlineModelDispatcher.getInstance().getClanMembers().size();
    }

    /**
     * The friend list has been loaded.
     */
    public static boolean isDataReady() {
        return !FriendManager.getInstance().getFriendList().isEmpty();
    }

    /**
     * Reloads the friends' rank; the callback hears when it is in.
     */
    public static void requestRefresh(final BaseHandler.Callback callback) {
        RankManager.getInstance().requestRank(new FriendRankHandler.Callback() {
            @Override
            public void onSuccess(List<RankFriendInfo> list, @Nullable RankRewardInfo reward, @Nullable JsonObject data) {
                if (callback != null) callback.onSuccess(list, "");
            }

            @Override
            public void onFail(String msg) {
                if (callback != null) callback.onFail(msg);
            }
        });
    }
}
