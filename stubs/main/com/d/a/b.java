package com.d.a;

import android.app.Activity;

/**
 * Stand-in for com.d.a.b, an obfuscated outside class called once, as c(Activity), right before
 * HomeActivity ends the process. It names no library this project has; it does nothing.
 */
public class b {
    public static void c(Activity activity) {
    }
}
