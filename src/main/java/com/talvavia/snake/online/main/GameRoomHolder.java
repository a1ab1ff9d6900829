package com.talvavia.snake.online.main;

import java.util.ArrayList;

/**
 * The group (room) the player created through GameApi, and the friends picked before it existed.
 * One instance, named current and instance by its callers.
 */
public class GameRoomHolder {
    public static final GameRoomHolder current = new GameRoomHolder();
    public static final GameRoomHolder instance = current;

    public int groupId = -1;
    public ArrayList<String> inviteNames = new ArrayList<>();
    public ArrayList<Integer> inviteUids = new ArrayList<>();

    public void reset() {
        groupId = -1;
        inviteNames.clear();
        inviteUids.clear();
    }
}
