package com.talvavia.snake.online.main.client;

import com.talvavia.snake.online.main.controller.GameConnect;

/**
 * Requests of the room that need the match server: a team (group) for the room's mode, which
 * the team chat needs before it has a team id.
 */
public class OnlineClient {
    private static OnlineClient instance;

    public static synchronized OnlineClient getInstance() {
        if (instance == null) {
            instance = new OnlineClient();
        }
        return instance;
    }

    public void sendRequest(int gameMode) {
        GameConnect.getInstance().ms_createGroup(gameMode);
    }
}
