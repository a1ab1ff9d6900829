/*
 * Shows a DialogContainerView in a dialog through DialogUtil.show, then checks that calling close
 * on the view dismisses the dialog and runs the completion callback exactly once.
 */
package com.talvavia.snake.helper.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.talvavia.snake.base.DialogContainerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest {
    @Test
    public void closingTheViewDismissesItsDialogAndCompletesTheCallbackOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogContainerView view = new DialogContainerView(activity);
        final int[] completed = {0};
        Dialog dialog = DialogUtil.show(activity, view, 1, () -> completed[0]++, false);
        assertTrue(dialog.isShowing());
        // The callback must not run while the dialog is still showing.
        assertEquals(0, completed[0]);

        view.close();
        // Runs any tasks that close posted to the main looper before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The count must be exactly 1; a second run of the callback fails here.
        assertEquals(1, completed[0]);
    }
}
