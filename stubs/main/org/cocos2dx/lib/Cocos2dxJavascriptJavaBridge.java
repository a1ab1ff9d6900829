package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for cocos2d-x's Java-to-script bridge (org.cocos2dx.lib). No script engine runs here:
 * each evaluation is logged and answers 0.
 */
public class Cocos2dxJavascriptJavaBridge {

    public static int evalString(String value) {
        Log.i("999", "cocos2d-x stand-in eval: " + value);
        return 0;
    }
}
