/*
 * Answers questions about this app's own process, using the application context.
 */
package com.talvavia.snake.helper.other;

import android.app.ActivityManager;
import android.content.Context;

import com.talvavia.snake.base.SkApplication;

import java.util.List;

public class PacketUtil {
    /** This app's package name. */
    public static String getPacketName() {
        return SkApplication.getInstance().getPackageName();
    }

    /** Whether this app is the one in front. */
    public static boolean isAppTop() {
        ActivityManager am = (ActivityManager) SkApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        // A missing service or a null process list counts as not in front.
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            // Only the process whose name equals the package exactly is checked, so a process with
            // a suffix after the package name never matches.
            if (p.processName.equals(getPacketName())) {
                // Only IMPORTANCE_FOREGROUND counts; every other importance level returns false.
                return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
