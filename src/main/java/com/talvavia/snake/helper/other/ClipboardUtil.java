/*
 * Puts plain text on the system clipboard; copy() makes the same call as put().
 */
package com.talvavia.snake.helper.other;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {
    public static void put(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Nothing happens when the clipboard service is unavailable, and the clip label is fixed.
        if (cm != null) cm.setPrimaryClip(ClipData.newPlainText("snake", text));
    }

    public static void copy(Context context, String text) {
        put(context, text);
    }
}
