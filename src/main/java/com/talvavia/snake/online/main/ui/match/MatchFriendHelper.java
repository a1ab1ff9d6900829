/*
 * Builds the lists in the match room's right panel from caches held by the friend, rank and clan
 * managers. Clan members and the friend rank can be reloaded from the network, and callbacks
 * report when the new data is in. The getters return whatever the caches hold when they are
 * called. The two rank getters sort a copy of the cached friend rank by weekly score or by season
 * stars.
 */
package com.talvavia.snake.online.main.ui.match;

import com.talvavia.snake.entity.ClanMember;
import com.talvavia.snake.entity.ClanMembersListModel;
import com.talvavia.snake.entity.RankFriendInfo;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.model.manager.social.clan.OnlineModelDispatcher;
import com.talvavia.snake.module.clan.ClanInfoView;
import com.talvavia.snake.module.home.friend.FriendManager;
import com.talvavia.snake.module.home.rank.RankManager;
import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.handler.BaseHandler;
import com.talvavia.snake.module.net.handler.score_api.FriendRankHandler;
import com.talvavia.snake.module.user.UserManager;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvavia.snake.entity.RankRewardInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * The lists of the match room's right panel: mutual friends, clan members to invite, and the
 * friends' star rank of the week or the season.
 */
public class MatchFriendHelper {

    /**
     * Only friends whose friend_state is 0 are kept; all other states are left out.
     */
    public static List<UserInfo> getNormalList() {
        ArrayList<UserInfo> list = new ArrayList<>();
        for (UserInfo info : FriendManager.getInstance().getFriendList()) {
            if (info.friend_state == 0) {
                list.add(info);
            }
        }
        return list;
    }

    /**
     * The cached members are returned at once. With force set, a reload also starts, and its
     * result reaches only the callback, so the returned list can be the older one.
     */
    public static List<ClanMember> getClanInviteList(boolean force, BaseHandler.Callback callback) {
        if (force) {
            requestClanMembers(callback);
        }
        return OnlineModelDispatcher.getInstance().getClanMembers();
    }

    /**
     * Reloads the members of the player's clan; the callback hears when they are in.
     */
    private static void requestClanMembers(final BaseHandler.Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("clan_id", UserManager.getClanId());
        ApiClient.request(ClanInfoView.PATH_MEMBERS, params, new BaseHandler() {
            @Override
            public void onOk(JsonObject jsonObject) {
                ClanMembersListModel model = new ClanMembersListModel();
                // Only the "data" object of the answer is parsed, then merged into a fresh model
                // through update.
                model.update(new Gson().fromJson(jsonObject.getAsJsonObject("data"), ClanMembersListModel.class));
                // The dispatcher's cache is refreshed before the callback runs, so getClanMembers
                // and getInviteCount already see the new members.
                OnlineModelDispatcher.getInstance().setClanMembers(model.mDataList);
                if (callback != null) callback.onSuccess(OnlineModelDispatcher.getInstance().getClanMembers(), "");
            }

            @Override
            public void onFail(String msg, JsonObject jsonObject) {
                if (callback != null) callback.onFail(msg);
            }
        });
    }

    /**
     * Sorts the current cached rank; nothing is reloaded here.
     */
    public static List<RankFriendInfo> getWeekRankFriends(BaseHandler.Callback callback) {
        return sortedRank(true);
    }

    public static List<RankFriendInfo> getSeasonRankFriends(BaseHandler.Callback callback) {
        return sortedRank(false);
    }

    /**
     * The list is copied, so sorting never changes the order of RankManager's own list.
     */
    private static List<RankFriendInfo> sortedRank(final boolean week) {
        ArrayList<RankFriendInfo> list = new ArrayList<>(RankManager.getInstance().getFriendRankList());
        Collections.sort(list, new Comparator<RankFriendInfo>() {
            @Override
            public int compare(RankFriendInfo a, RankFriendInfo b) {
                // Highest first. For the season, a null grade_info counts as 0 stars, so stars 5,
                // none and 3 sort as 5, 3, none.
                return week ? b.week - a.week
                        : (b.grade_info == null ? 0 : b.grade_info.star) - (a.grade_info == null ? 0 : a.grade_info.star);
            }
        });
        return list;
    }

    public static String getFriendCount() {
        // Counts the same friends as getNormalList: three such friends give "好友3".
        return "好友" + getNormalList().size();
    }

    public static int getInviteCount() {
        return OnlineModelDispatcher.getInstance().getClanMembers().size();
    }

    /**
     * The friend list has been loaded.
     */
    public static boolean isDataReady() {
        // Returns true once the friend cache holds at least one entry.
        return !FriendManager.getInstance().getFriendList().isEmpty();
    }

    /**
     * Reloads the friends' rank; the callback hears when it is in.
     */
    public static void requestRefresh(final BaseHandler.Callback callback) {
        // Only the list is passed on; the reward and raw data of the rank answer are dropped.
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
