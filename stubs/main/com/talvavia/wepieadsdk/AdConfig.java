package com.talvavia.wepieadsdk;

/**
 * Stand-in for the maker's reward-video SDK (com.talvavia.wepieadsdk): whether videos start muted.
 */
public class AdConfig {

    private static boolean muted = false;

    public static boolean isMuted() {
        return muted;
    }

}
