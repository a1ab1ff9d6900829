package com.talvavia.snake.module.home.rank;

import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.talvavia.snake.entity.PictureInfo;
import com.talvavia.snake.entity.RankFriendInfo;
import com.talvavia.snake.entity.RankRewardInfo;
import com.talvavia.snake.entity.UserScoreInfo;
import com.talvavia.snake.module.home.friend.FriendManager;
import com.talvavia.snake.module.net.api.rank.callback.UserScoreCallback;
import com.talvavia.snake.module.net.handler.score_api.FriendRankHandler;
import com.talvavia.snake.module.user.UserManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The friend rank (the player and the users the player follows) as last loaded.
 */
public class RankManager {

    private static RankManager instance;

    private ArrayList<RankFriendInfo> friendRanks = new ArrayList<>();

    public static RankManager getInstance() {
        if (instance == null) {
            instance = new RankManager();
        }
        return instance;
    }

    public void requestRank(@Nullable final FriendRankHandler.Callback callback) {
        RankManageNew.getInstance().udpateFriendRank(new FriendRankHandler.Callback() {
            @Override
            public void onSuccess(List<RankFriendInfo> scoreInfos, RankRewardInfo rewardInfo, @Nullable JsonObject data) {
                friendRanks.clear();
                friendRanks.addAll(scoreInfos);
                if (callback != null) {
                    callback.onSuccess(scoreInfos, rewardInfo, data);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                if (callback != null) {
                    callback.onFail(errorMsg);
                }
            }
        });
    }

    /**
     * A player's score info (grade, charm, clan), as RankManageNew loads it.
     */
    public void getUserScore(String uid, UserScoreCallback callback) {
        RankManageNew.getInstance().getUserScoreInfo(uid, callback);
    }

    public List<RankFriendInfo> getFriendRankList() {
        return new ArrayList<>(friendRanks);
    }

    /**
     * Keeps the first max entries.
     */
    public static void limitList(List<?> list, int max) {
        while (list.size() > max) {
            list.remove(list.size() - 1);
        }
    }

    /**
     * Fills list with the friend rank ordered by code (see RankManageNew.sortScore): 4 grade, 1 this
     * week's endless length, 0 this week's timed length.
     */
    public static void fetchRank(List<RankFriendInfo> list, int code) {
        list.clear();
        list.addAll(getInstance().friendRanks);
        RankManageNew.sortScore(list, code);
    }

    /**
     * The friend's rank entry, or an empty one (with an empty grade) for a user not in it.
     */
    public RankFriendInfo getFriendInfo(String uid) {
        for (RankFriendInfo info : friendRanks) {
            if (info.uid.equals(uid)) {
                return info;
            }
        }
        return new RankFriendInfo();
    }

    /**
     * Users no longer followed leave the friend rank at once; the player stays.
     */
    public void onFocusListUpdated() {
        String selfUid = UserManager.getUid();
        Iterator<RankFriendInfo> iterator = friendRanks.iterator();
        while (iterator.hasNext()) {
            RankFriendInfo info = iterator.next();
            if (!info.uid.equals(selfUid) && !FriendManager.getInstance().isFollowing(info.uid)) {
                iterator.remove();
            }
        }
    }

    /**
     * The player's own picture wall changed: the cached page data takes the new list.
     */
    public void updatePictureInfos(ArrayList<PictureInfo> pictureInfos) {
        UserScoreInfo self = RankUserManager.getInstance().getCache(UserManager.getUid());
        if (self != null) {
            self.pictureInfos = new ArrayList<>(pictureInfos);
        }
    }

    public static void clear() {
        instance = null;
    }
}
