/*
 * Asks the input method service to show the soft keyboard for a view; SHOW_IMPLICIT marks the
 * request as implicit, and nothing happens without the service.
 */
package com.talvavia.snake.helper.softInput;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class IMMHelper {

    public static void showSoftInput(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
