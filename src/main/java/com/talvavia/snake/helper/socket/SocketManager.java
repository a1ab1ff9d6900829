package com.talvavia.snake.helper.socket;

import android.text.TextUtils;
import android.util.Log;

import com.talvavia.snake.base.SkApplication;
import com.talvavia.snake.config.Config;
import com.talvavia.snake.module.account.AccountManager;
import com.talvavia.snake.module.login.LoginHelper;
import com.talvavia.snake.online.main.controller.GameConnect;

/**
 * The connection to the match server (chat, groups, invites and matches share it), opened once
 * the player is logged in, at the address of the config's ol_game_config (match_host,
 * match_port). Without an address in the config nothing is opened.
 */
public class SocketManager {
    private static SocketManager instance;
    private boolean connected = false;

    public static synchronized SocketManager getInstance() {
        if (instance == null) {
            instance = new SocketManager();
        }
        return instance;
    }

    public synchronized void connect() {
        Config config = AccountManager.getInstance().config;
        if (connected || config == null || config.olGameConfig == null
                || TextUtils.isEmpty(config.olGameConfig.match_host) || config.olGameConfig.match_port <= 0) {
            return;
        }
        connected = true;
        GameConnect connect = GameConnect.getInstance();
        connect.initUserInfo(SkApplication.getInstance(), LoginHelper.getUid(), LoginHelper.getSid());
        connect.resetMatchThread(config.olGameConfig.match_host, config.olGameConfig.match_port);
        connect.startHeartBeat();
        Log.i("999", "------>SocketManager connect " + config.olGameConfig.match_host + ":" + config.olGameConfig.match_port);
    }

    /**
     * pu_correctMatchConfig: the server moves the player to another match server.
     */
    public synchronized void reconnect(String host, int port) {
        connected = true;
        GameConnect.getInstance().resetMatchThread(host, port);
    }

    public synchronized void disconnect() {
        connected = false;
        GameConnect.getInstance().disconnect();
    }
}
