package com.talvavia.snake.helper.prefs;

import com.talvavia.snake.helper.pref.PrefUtil;

/**
 * The app's settings store under the name the match room uses: PrefUtil.
 */
public class PrefsManager {
    public static PrefUtil getInstance() {
        return PrefUtil.getInstance();
    }
}
