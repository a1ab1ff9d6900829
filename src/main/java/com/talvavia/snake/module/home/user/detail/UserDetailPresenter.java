/*
 * Handles the profile tab's actions for the player in scoreInfo: follow and unfollow, the daily
 * guard, block list changes, the signature, and the jumps to chat and gifts. Each server call
 * reports through the view interface. Successful calls update scoreInfo in place before asking the
 * view to redraw, so the view reads the same object. setScoreInfo swaps the player, and sendGuard
 * compares its captured uid with the current one so that a late answer is dropped. needLogin stops
 * visitors before follow, chat, gift and guard.
 */
package com.talvavia.snake.module.home.user.detail;

import android.view.View;

import com.google.gson.JsonObject;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.entity.UserScoreInfo;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.helper.pref.PrefManager;
import com.talvavia.snake.module.event.ProfileEvent;
import com.talvavia.snake.module.home.friend.FriendManager;
import com.talvavia.snake.module.home.user.AmendInfo;
import com.talvavia.snake.module.home.user.detail.event.BlockListEvent;
import com.talvavia.snake.module.home.user.detail.event.CareEvent;
import com.talvavia.snake.module.home.user.detail.event.SignatureChangeEvent;
import com.talvavia.snake.module.main.base.navigation.MainTabController;
import com.talvavia.snake.module.main.event.jump.OpenSendGiftEvent;
import com.talvavia.snake.module.net.api.friend.callback.FollowCallback;
import com.talvavia.snake.module.net.api.user.UserScoreApi;
import com.talvavia.snake.module.net.handler.friend.DeleteFriendHandler;
import com.talvavia.snake.module.user.UserManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Server work of the profile tab: follow, block, the daily guard, the signature, and the ways out
 * to chat, gifts and the profile editor.
 */
public class UserDetailPresenter implements UserDetailContract.UserDetailPresenterContract {

    /**
     * The current player; the click handlers check it for null, and setScoreInfo replaces it when
     * the page shows another player.
     */
    private UserScoreInfo scoreInfo;
    private UserDetailContract.UserDetailViewContract view;

    public UserDetailPresenter(UserScoreInfo scoreInfo, UserDetailContract.UserDetailViewContract view) {
        this.scoreInfo = scoreInfo;
        this.view = view;
    }

    public void setScoreInfo(UserScoreInfo scoreInfo) {
        this.scoreInfo = scoreInfo;
    }

    /**
     * Dereferences scoreInfo, so callers check it for null first, as guard does.
     */
    private boolean isSelf() {
        return scoreInfo.uid.equals(UserManager.getUid());
    }

    /** Visitors can't follow, chat or give; they are offered the login instead. */
    private boolean needLogin() {
        if (UserManager.isVisitor()) {
            view.showFriendSelector();
            return true;
        }
        return false;
    }

    @Override
    public void onFriendStatusClick() {
        if (scoreInfo == null || needLogin()) {
            return;
        }
        // Either of the two followed states turns the click into an unfollow, which the view
        // confirms instead of the server being called here.
        if (scoreInfo.friend_state == UserScoreInfo.FRIEND_STATUS_TOGETHER
                || scoreInfo.friend_state == UserScoreInfo.FRIEND_STATUS_SINGLE) {
            view.showUnfollowConfirm();
            return;
        }
        view.showLoading();
        FriendManager.getInstance().follow(scoreInfo.uid, new FollowCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                view.hideLoading();
                // The new relation is taken from the server's answer, while the follower count is
                // raised locally so the page updates without a reload.
                scoreInfo.friend_state = userInfo.friend_state;
                scoreInfo.follower_count++;
                view.refreshStatus();
                view.showToast("关注成功");
            }

            @Override
            public void onFail(String msg) {
                view.hideLoading();
                view.showToast(msg);
            }
        });
    }

    /**
     * Expects scoreInfo to be set, as it is when onFriendStatusClick led to the confirmation.
     */
    public void cancelFollow() {
        view.showLoading();
        FriendManager.getInstance().unfollow(scoreInfo.uid, new DeleteFriendHandler.Callback() {
            @Override
            public void onSuccess() {
                view.hideLoading();
                // -1 is the state kept after unfollowing. The count is clamped at 0: a count of 0
                // gives max(0, -1) = 0.
                scoreInfo.friend_state = -1;
                scoreInfo.follower_count = Math.max(0, scoreInfo.follower_count - 1);
                view.refreshStatus();
            }

            @Override
            public void onFailure(String msg) {
                view.hideLoading();
                view.showToast(msg);
            }
        });
    }

    @Override
    public void onEditSelfInfoClick() {
        // The view is also the Android view that hosts the tab, so its context opens the profile
        // editor dialog.
        View anchor = (View) view;
        AmendInfo amendInfo = new AmendInfo(anchor.getContext());
        amendInfo.refresh();
        DialogUtil.showDialog(anchor.getContext(), amendInfo, 1);
    }

    @Override
    public void onChatClick() {
        if (scoreInfo == null || needLogin()) {
            return;
        }
        UserInfo user = new UserInfo();
        user.uid = scoreInfo.uid;
        user.nickname = scoreInfo.nickname;
        user.avatar = scoreInfo.avatar;
        user.gender = scoreInfo.gender;
        ProfileEvent event = new ProfileEvent();
        event.user = user;
        MainTabController.switchTab(2, 2);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onSendGiftClick() {
        if (scoreInfo == null || needLogin()) {
            return;
        }
        EventBus.getDefault().post(new OpenSendGiftEvent(scoreInfo.uid, scoreInfo.nickname, 0));
    }

    /** The first guard ever shows the rules; the guard is sent once they are confirmed. */
    @Override
    public void guard() {
        if (scoreInfo == null || needLogin()) {
            return;
        }
        // Checks run in this order: own page, already guarded today, rules read before. Only the
        // last case skips the rules dialog and sends at once.
        if (isSelf()) {
            view.showToast("不能守护自己哦");
        } else if (scoreInfo.socialInfo.isCared()) {
            view.showToast("今天已经守护过Ta了");
        } else if (PrefManager.getInstance().getBoolean("care_rules_read", false)) {
            sendGuard();
        } else {
            view.showCareRules();
        }
    }

    /**
     * Called once the rules dialog is confirmed; the stored flag keeps the rules from showing on
     * any later guard.
     */
    public void onCareRulesConfirmed() {
        PrefManager.getInstance().putBoolean("care_rules_read", true);
        sendGuard();
    }

    private void sendGuard() {
        // Captures the uid at send time; if setScoreInfo switched players before the answer
        // arrives, the check in onSuccess drops it.
        final String uid = scoreInfo.uid;
        UserScoreApi.care(uid, new UserScoreApi.ResultCallback() {
            @Override
            public void onSuccess(JsonObject data) {
                if (!uid.equals(scoreInfo.uid)) {
                    return;
                }
                scoreInfo.socialInfo.setCared();
                // The server's my_care value replaces the local guard count, then the view toggles
                // its guard panel and CareEvent carries the uid to other pages.
                scoreInfo.socialInfo.updateCareNum(data.get("my_care").getAsInt());
                view.onCareViewToggle();
                EventBus.getDefault().post(new CareEvent(uid));
            }

            @Override
            public void onError(String msg) {
                view.showToast(msg);
            }
        });
    }

    public void updateSignature(final String signature) {
        UserScoreApi.updateSignature(signature, new UserScoreApi.ResultCallback() {
            @Override
            public void onSuccess(JsonObject data) {
                EventBus.getDefault().post(new SignatureChangeEvent(signature));
            }

            @Override
            public void onError(String msg) {
                view.showToast(msg);
                // On failure the view also redraws the signature; success is only announced
                // through SignatureChangeEvent.
                view.refreshSignature();
            }
        });
    }

    @Override
    public void addToBlockList() {
        // The uid is captured so BlockListEvent names the player that was blocked, even if
        // scoreInfo changes before the answer.
        final String uid = scoreInfo.uid;
        FriendManager.getInstance().addToBlockList(uid, new DeleteFriendHandler.Callback() {
            @Override
            public void onSuccess() {
                view.showToast("已加入黑名单");
                EventBus.getDefault().post(new BlockListEvent(uid));
            }

            @Override
            public void onFailure(String msg) {
                view.showToast(msg);
            }
        });
    }

    @Override
    public void removeFromBlockList() {
        FriendManager.getInstance().removeFromBlockList(scoreInfo.uid, new DeleteFriendHandler.Callback() {
            @Override
            public void onSuccess() {
                view.showToast("已移出黑名单");
            }

            @Override
            public void onFailure(String msg) {
                view.showToast(msg);
            }
        });
    }
}
