package com.talvavia.snake.module.game.resource;

import android.util.Log;

import com.talvavia.snake.helper.other.VoiceUtil;

/**
 * The offline game's resources that are worth loading before the first game: its sounds. load()
 * runs on the main thread, which the sound player's handler needs.
 */
public class GameResource {
    private static GameResource instance;
    private boolean loaded = false;

    public static synchronized GameResource getInstance() {
        if (instance == null) {
            instance = new GameResource();
        }
        return instance;
    }

    public void load() {
        if (loaded) return;
        loaded = true;
        VoiceUtil.getInstance();
        Log.i("999", "------>GameResource load sounds");
    }
}
