package com.talvavia.snake.module.home.social.nearPeople.model;

import com.talvavia.snake.entity.UserInfo;

/**
 * A player near the player: same city (distance 0) or same province (distance 1).
 */
public class NearPeopleItem extends UserInfo {
    public int distance;

    public String getDistanceText() {
        return distance == 0 ? "同城" : "同省";
    }
}
