package com.talvavia.snake.module.home.user.detail;

/**
 * The player profile tab: what the presenter asks of the view, and what the panels ask of the
 * presenter.
 */
public interface UserDetailContract {

    interface UserDetailViewContract {
        void showLoading();

        void hideLoading();

        void refreshStatus();

        void refreshSignature();

        void refreshCareInfo();

        void showFriendSelector();

        void showToast(String msg);

        void showUnfollowConfirm();

        void showCareRules();

        void onCareViewToggle();

        void showMoreDialog();

        int getShowFrom();
    }

    interface CarePresenter {
        void guard();
    }

    interface UserDetailPresenterContract extends CarePresenter {
        void onFriendStatusClick();

        void onEditSelfInfoClick();

        void onChatClick();

        void onSendGiftClick();

        void addToBlockList();

        void removeFromBlockList();
    }
}
