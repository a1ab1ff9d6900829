/*
 * Drives the home screen's data: init attaches the activity to BetaManager, asks for the beta
 * state, starts every home request at once and begins polling for ping results, and destroy undoes
 * the attach and the polling. Each request's success calls one HomeView refresh; failures are
 * dropped, so that part keeps what it showed before. The polling runs on a Handler of the main
 * looper.
 */
package com.talvavia.snake.module.main;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.talvavia.snake.activity.HomeActivity;
import com.talvavia.snake.config.PingConfig;
import com.talvavia.snake.entity.EventInfo;
import com.talvavia.snake.entity.RankFriendInfo;
import com.talvavia.snake.entity.RankRewardInfo;
import com.talvavia.snake.entity.UserChestInfo;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.helper.pref.MailPreUtil;
import com.talvavia.snake.module.home.consume.box.chest.ChestManager;
import com.talvavia.snake.module.home.event.EventManager;
import com.talvavia.snake.module.home.friend.FriendManager;
import com.talvavia.snake.module.home.rank.RankManager;
import com.talvavia.snake.module.main.beta.BetaManager;
import com.talvavia.snake.module.manager.GoodsManager;
import com.talvavia.snake.module.manager.ItemManager;
import com.talvavia.snake.module.net.api.MailApi;
import com.talvavia.snake.module.net.entity.MailInfo;
import com.talvavia.snake.module.net.handler.friend.FriendListHandler;
import com.talvavia.snake.module.net.handler.mail.MailGetListHandler;
import com.talvavia.snake.module.net.handler.score_api.FriendRankHandler;
import com.talvavia.snake.module.reward.manager.RewardPackManager;
import com.talvavia.snake.online.net.tcp.PingUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the home screen's data from the server and hands each answer to the part of HomeView
 * that shows it: the friend rank strip, the mail, friend and activity red dots, the chest, store
 * and pack bubbles, the online modes' access, and the ping quality once it is measured.
 */
public class HomePresenter {
    /**
     * The poll runs once a second for at most 15 tries: the first at about 1 s after init, the
     * last at about 15 s.
     */
    private static final long PING_POLL_MS = 1000;
    private static final int PING_POLL_TRIES = 15;

    private final HomeActivity activity;
    private final HomeView homeView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Tries made by pingPoll since the last init; reset there before the first post.
     */
    private int pingTries;

    public HomePresenter(HomeActivity activity, HomeView homeView) {
        this.activity = activity;
        this.homeView = homeView;
    }

    /**
     * BetaManager is attached before check() so the answer to this check can reach
     * refreshBetaState; pingTries is reset before the post so a new poll gets all 15 tries.
     */
    public void init() {
        BetaManager.attach(activity);
        BetaManager.getInstance().check();
        load();
        pingTries = 0;
        handler.postDelayed(pingPoll, PING_POLL_MS);
    }

    public void destroy() {
        // Drops any pending pingPoll so it no longer touches homeView after the screen goes;
        // detaching BetaManager keeps later beta answers from reaching this presenter.
        handler.removeCallbacksAndMessages(null);
        BetaManager.attach(null);
    }

    /**
     * The online modes' access came: the mode buttons and the charm bubble follow it.
     */
    public void refreshBetaState() {
        // Reached from BetaManager.check's answer through HomeActivity.presenter, only while the
        // activity is attached and not finishing.
        homeView.centerView.refreshBetaState();
        homeView.refreshCharm();
    }

    private void load() {
        RankManager.getInstance().requestRank(new FriendRankHandler.Callback() {
            @Override
            public void onSuccess(List<RankFriendInfo> scoreInfos, RankRewardInfo rewardInfo, @Nullable JsonObject data) {
                homeView.refreshRank();
            }

            @Override
            public void onFail(String errorMsg) {
            }
        });
        MailApi.getList(new MailGetListHandler.Callback() {
            @Override
            public void onSuccessful(@NonNull List<MailInfo> items) {
                MailPreUtil.putMailList(items);
                homeView.updateMailIndicator();
            }

            @Override
            public void onFailure(@NonNull String msg) {
            }
        });
        FriendManager.getInstance().updateFriendInfos(new FriendListHandler.FriendInfoCallback() {
            @Override
            public void onSuccess(ArrayList<UserInfo> friends, int friendListVersion) {
                homeView.updateFriendIndicator();
            }

            @Override
            public void onFailure(String msg) {
            }
        });
        EventManager.getInstance().loadEvents(new EventManager.EventListCallback() {
            @Override
            public void onSuccess(List<EventInfo> events) {
                homeView.updateEventIndicator();
            }

            @Override
            public void onFail(String msg) {
            }
        });
        ChestManager.getInstance().loadChests(new ChestManager.ChestListCallback() {
            @Override
            public void onSuccess(List<UserChestInfo> chests) {
                homeView.showBox();
            }

            @Override
            public void onFail(String msg) {
            }
        });
        // One Runnable serves both the goods and the item loads: whichever of them runs it redraws
        // the store, and if both do, the store is redrawn twice.
        Runnable refreshStore = new Runnable() {
            @Override
            public void run() {
                homeView.refreshStore();
            }
        };
        GoodsManager.getInstance().load(refreshStore);
        ItemManager.getInstance().load(refreshStore);
        RewardPackManager.getInstance().load(new Runnable() {
            @Override
            public void run() {
                homeView.updateFirstCharge();
            }
        });
    }

    /**
     * PingUtil measures on its own thread and tells no one: its best result is shown once there.
     */
    private final Runnable pingPoll = new Runnable() {
        @Override
        public void run() {
            ArrayList<PingConfig.IpInfo> results = PingUtil.getPingResultIpInfos();
            if (results.isEmpty()) {
                // The pre-increment counts this try: tries 1 to 14 post another, the 15th stops,
                // so a list that stays empty throughout shows no ping at all.
                if (++pingTries < PING_POLL_TRIES) {
                    handler.postDelayed(this, PING_POLL_MS);
                }
                return;
            }
            // Once results exist the lowest rtt is shown and nothing more is posted; e.g. rtts 80,
            // 45 and 120 give 45.
            int best = Integer.MAX_VALUE;
            for (PingConfig.IpInfo info : results) {
                best = Math.min(best, info.rtt);
            }
            homeView.showPing(best);
        }
    };
}
