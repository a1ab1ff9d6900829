/*
 * getRomType checks the EMUI property, then the MIUI property, then the build display string, and
 * returns the first match, so a device that matches several gets the earlier type.
 */
package com.talvavia.snake.helper.other;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Which vendor ROM the device runs, read from the vendors' system properties.
 */
public class OSUtils {

    public enum ROM_TYPE {
        EMUI_ROM, MIUI_ROM, FLYME_ROM, OTHER_ROM
    }

    public static ROM_TYPE getRomType() {
        if (!TextUtils.isEmpty(getProperty("ro.build.version.emui"))) {
            return ROM_TYPE.EMUI_ROM;
        }
        if (!TextUtils.isEmpty(getProperty("ro.miui.ui.version.name"))) {
            return ROM_TYPE.MIUI_ROM;
        }
        // Flyme is found from Build.DISPLAY rather than a property, and the match ignores case.
        if (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme")) {
            return ROM_TYPE.FLYME_ROM;
        }
        return ROM_TYPE.OTHER_ROM;
    }

    private static String getProperty(String key) {
        try {
            // SystemProperties is reached by reflection; any failure gives null, which counts as
            // an absent property.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
