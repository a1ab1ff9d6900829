package com.talvavia.snake.online.entity.event;

import com.talvavia.snake.online.data.entity.UserAttribute;

import java.util.ArrayList;

/**
 * The matched players' attributes; list is null when the reply failed.
 */
public class MatchUserAttrEvent {
    public ArrayList<UserAttribute> list;

    public static MatchUserAttrEvent of(ArrayList<UserAttribute> list) {
        MatchUserAttrEvent event = new MatchUserAttrEvent();
        event.list = list;
        return event;
    }
}
