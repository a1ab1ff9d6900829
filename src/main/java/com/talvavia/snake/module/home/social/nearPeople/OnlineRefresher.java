package com.talvavia.snake.module.home.social.nearPeople;

import com.talvavia.snake.model.user.cache.UserOnlineCache;
import com.talvavia.snake.module.social.nearPeople.NearPeopleManager;

/**
 * Asks the game server for the online states of the players in the nearby list; the answer comes
 * back as a UserOnlineModel event.
 */
public class OnlineRefresher {

    private static OnlineRefresher instance;

    public static OnlineRefresher getInstance() {
        if (instance == null) {
            instance = new OnlineRefresher();
        }
        return instance;
    }

    public void refresh() {
        if (!NearPeopleManager.getInstance().getNearPeopleList().isEmpty()) {
            UserOnlineCache.submitUsers(NearPeopleManager.getInstance().getNearPeopleList());
        }
    }
}
