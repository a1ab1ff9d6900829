package com.talvavia.snake.module.social.nearPeople;

import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.entity.UserOnlineModel;

import java.util.ArrayList;

/**
 * The people near the player (as last listed) and their online states, which the match server's
 * state replies keep current.
 */
public class NearPeopleManager {
    private static NearPeopleManager instance;
    private final ArrayList<UserInfo> nearPeople = new ArrayList<>();

    public static synchronized NearPeopleManager getInstance() {
        if (instance == null) {
            instance = new NearPeopleManager();
        }
        return instance;
    }

    public ArrayList<UserInfo> getNearPeopleList() {
        return nearPeople;
    }

    /**
     * States are matched by uid; people the reply does not name keep theirs.
     */
    public void updateOnlineModel(UserOnlineModel model) {
        if (!model.isValid()) {
            return;
        }
        for (UserInfo person : nearPeople) {
            int index = model.uidList.indexOf(person.uid);
            if (index >= 0) {
                person.online_friend_state = model.states.get(index);
                if (index < model.statesInfo.size()) {
                    person.onlineState = model.statesInfo.get(index);
                }
            }
        }
    }
}
