package com.talvavia.snake.module.ad;

/**
 * Whether a reward ad can be shown now for an ad location (on the current screen).
 */
public class AdAvailability {
    private static final AdAvailability instance = new AdAvailability();

    public static AdAvailability getInstance() {
        return instance;
    }

    public boolean hasAd(int locationType) {
        return AdManager.isRewardAdReady(null, locationType);
    }
}
