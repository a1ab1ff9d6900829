package com.talvavia.wepieadsdk;

import android.util.Log;

/**
 * Stand-in for the maker's reward-video SDK (com.talvavia.wepieadsdk): the player's events. No
 * app listener is registered in this program, so they are logged.
 */
public class AdCallbackManager {

    private static final AdCallbackManager instance = new AdCallbackManager();

    public static AdCallbackManager getInstance() {
        return instance;
    }

    private void notify(String event, String msg) {
        Log.i("talvavia", "ad event " + event + " " + msg);
    }

    public void notifyVideoStart() {
        notify("video_start", "");
    }

    public void notifyVideoComplete() {
        notify("video_complete", "");
    }

    public void notifyReplayStart() {
        notify("replay_start", "");
    }

    public void notifyReplayComplete() {
        notify("replay_complete", "");
    }

    public void notifyRewarded() {
        notify("rewarded", "");
    }

    public void notifyError(String msg) {
        notify("error", msg);
    }
}
