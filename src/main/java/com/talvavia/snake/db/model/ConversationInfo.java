/*
 * Conversation list row keyed by the peer uid that stores sort order and unread count; the two
 * online-state fields have no DBField mark and are kept only in memory.
 */
package com.talvavia.snake.db.model;

import com.talvavia.snake.db.baseModel.SmartModel;
import com.talvavia.snake.online.core.model.OnlineState;

public class ConversationInfo extends SmartModel {
    @DBField
    @DBPrimaryKey
    public String uid;

    @DBField
    public int order_index;

    @DBField
    public int unread_num;

    public int online_friend_state = 1;

    public OnlineState onlineState = new OnlineState();
}
