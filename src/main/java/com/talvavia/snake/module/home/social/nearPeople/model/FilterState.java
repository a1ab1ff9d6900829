package com.talvavia.snake.module.home.social.nearPeople.model;

import com.talvavia.snake.helper.pref.PrefManager;

/**
 * Who the nearby list shows: 0 everyone, 1 boys, 2 girls. Starts from the last choice.
 */
public class FilterState {
    public int filterType = PrefManager.getInstance().getInt("near_people_filter_type", 0);
}
