/*
 * In NearPeopleListPresenter, onLoadingChanged brackets each load, onOnlineEmpty follows an empty
 * result, and onUnfollowRequest is called instead of unfollowing directly when a followed row's
 * button is tapped.
 */
package com.talvavia.snake.module.home.social.nearPeople;

import com.talvavia.snake.module.home.social.nearPeople.model.NearPeopleItem;

/**
 * What the nearby presenters ask of the nearby page.
 */
public interface NearPeopleContract {

    interface Callback {
        void refreshList();

        void onUnfollowRequest(NearPeopleItem item);

        void onOnlineEmpty();

        void onLoadingChanged(boolean loading);

        void resetRefresh();

        void onOnlineStatusChanged();
    }
}
