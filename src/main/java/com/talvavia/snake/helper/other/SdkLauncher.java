package com.talvavia.snake.helper.other;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Opens the 360 (Qihoo) store app, the host of its game plugin, when it is installed.
 */
public class SdkLauncher {

    public static boolean startPlugin(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(ScoreUtils.QH_MARKET);
        if (intent == null) {
            Log.i("999", "------>SdkLauncher 360 plugin host not installed");
            return false;
        }
        activity.startActivity(intent);
        return true;
    }
}
