package com.talvavia.snake.module.main.loader;

import com.talvavia.snake.helper.pref.PrefManager;

import java.util.Calendar;

/**
 * Each time the home screen comes back: on a new day the visitor's count of today's games starts
 * again from zero ("visitor_play_date" / "visitor_today_play_num", the keys HomeActivity resets
 * when the limit dialog shows).
 */
public class HomeResumeChecker {

    public static void check() {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        PrefManager prefs = PrefManager.getInstance();
        if (prefs.getInt("visitor_play_date", -1) != today) {
            prefs.putInt("visitor_play_date", today);
            prefs.putInt("visitor_today_play_num", 0);
        }
    }
}
