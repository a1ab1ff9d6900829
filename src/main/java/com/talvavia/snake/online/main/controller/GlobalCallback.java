/*
 * Base class for listeners of game events: every method has an empty body, so a subclass overrides
 * only the events it needs. CallbackManager calls five of them on the main thread; the group,
 * bind, sync and exit hooks have no caller there.
 */
package com.talvavia.snake.online.main.controller;

import com.talvavia.snake.online.eventbus.GroupCreateEvent;
import com.talvavia.snake.online.entity.game.GroupUserInfo;
import com.talvavia.snake.online.main.game.OSnakeInfo;

/**
 * 需要通知到各引擎层的回调
 */

public abstract class GlobalCallback {
    public void onCreateGroupSuccess(GroupCreateEvent event) {

    }

    public void onMatchSuccess() {

    }

    public void onBindRelaySuccess() {

    }

    public void onSyncTimeSuccess() {

    }

    public void onPushGroupUser(GroupUserInfo gamerInfo) {

    }

    public void onGameStart() {

    }

    public void onBeKilled(String killName, int selfLength) {

    }

    public void onExitGroup(int code, String msg) {

    }

    public void onGameEnd(String killNum, String length) {

    }

    public void onGameOver(OSnakeInfo[] allSnakes) {

    }
}
