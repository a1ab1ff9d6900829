package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for cocos2d-x's Cocos2dxHelper (org.cocos2dx.lib): ending the game's process (the
 * game screen runs in its own ":cocos" process): the engine activity finishes and the process is
 * killed.
 */
public class Cocos2dxHelper {

    static Activity activity;

    public static void terminateProcess() {
        if (activity != null) {
            activity.finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
