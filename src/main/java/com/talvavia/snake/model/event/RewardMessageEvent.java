/*
 * Event wrapping a list of reward announcements. Each has an id, the winner's uid and nickname,
 * and the reward name.
 */
package com.talvavia.snake.model.event;

import java.util.List;

/**
 * Chest or activity reward announcements ("uid nickname won reward_name").
 */
public class RewardMessageEvent {
    public List<RewardMessage> messages;

    public static RewardMessageEvent of(List<RewardMessage> messages) {
        RewardMessageEvent event = new RewardMessageEvent();
        // The list is stored as given, not copied.
        event.messages = messages;
        return event;
    }

    public static class RewardMessage {
        public int id;
        public String uid;
        public String nickname;
        public String rewardName;
    }
}
