/*
 * Each method logs one fixed event id through EventTracker; playOnlineGame adds the game mode as
 * the value, and the click events send an empty value through onEvent.
 */
package com.talvavia.snake.helper.statictics;

import android.content.Context;

import com.talvavia.snake.helper.track.EventTracker;

/**
 * Named user actions for the statistics (see EventTracker).
 */
public class UmengUtil {
    public static void playOnlineGame(Context context, int gameMode) {
        // For example, mode 2 logs the event play_online_game with the value 2.
        EventTracker.track(context, "play_online_game", String.valueOf(gameMode));
    }

    public static void clickCopyUrl(Context context) {
        EventTracker.onEvent(context, "click_copy_url");
    }

    public static void clickImmediateShare(Context context) {
        EventTracker.onEvent(context, "click_immediate_share");
    }

    public static void clickShare(Context context) {
        EventTracker.onEvent(context, "click_share");
    }
}
