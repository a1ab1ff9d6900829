/*
 * Robolectric tests for LandEditTextActivity. A bare caller activity calls start with a hint, an
 * initial text, a button label, an IME action, a length cap and a callback. The test then takes
 * the intent that start queued on the caller's shadow and builds the editor from it. Each test
 * then acts on the editor's views and checks what the callback received and whether the editor is
 * finishing.
 */
package com.talvavia.snake.widget.landEditText;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.talvavia.snake.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LandEditTextActivityTest {

    @Test
    public void editedTextIsCappedAndHandedBackOnSend() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> done = new ArrayList<>();
        // The cap here is 5, and the callback collects every text it is handed.
        LandEditTextActivity.start(caller, "说点什么", "ab", "发送", EditorInfo.IME_ACTION_SEND, 5, null, null,
                s -> done.add(s.toString()));
        Intent started = shadowOf(caller).getNextStartedActivity();
        LandEditTextActivity editor = Robolectric.buildActivity(LandEditTextActivity.class, started).setup().get();

        EditText input = editor.findViewById(R.id.txt_input);
        assertEquals("ab", input.getText().toString());
        input.setText("hello\nworld");
        // "hello\nworld" loses its line break to become "helloworld", and the cap of 5 then cuts
        // it to "hello".
        assertEquals("line breaks are dropped and the length capped", "hello", input.getText().toString());

        editor.findViewById(R.id.btn_send).performClick();
        // Pressing send hands the text back exactly once and finishes the editor.
        assertEquals("[hello]", done.toString());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void tappingOutsideClosesWithoutResult() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> done = new ArrayList<>();
        LandEditTextActivity.start(caller, "", "x", null, EditorInfo.IME_ACTION_DONE, 0, null, null,
                s -> done.add(s.toString()));
        LandEditTextActivity editor = Robolectric.buildActivity(LandEditTextActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // A click on the outside layout finishes the editor without calling the callback.
        editor.findViewById(R.id.layout_outside).performClick();
        assertTrue(editor.isFinishing());
        assertTrue(done.isEmpty());
    }
}
