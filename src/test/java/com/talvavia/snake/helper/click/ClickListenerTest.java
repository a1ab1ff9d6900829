/*
 * Checks that OnSingleClickListener passes on only the first of two back-to-back clicks, and
 * accepts a click again once ClickListener.MIN_INTERVAL_MS of main-looper time has passed.
 */
package com.talvavia.snake.helper.click;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClickListenerTest {
    @Test
    public void aSecondClickWithinTheIntervalIsDropped() {
        // A one-element array lets the anonymous listener increment a counter owned by the test
        // method.
        final int[] clicks = {0};
        View button = new View(RuntimeEnvironment.getApplication());
        button.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                clicks[0]++;
            }
        });
        button.performClick();
        button.performClick();
        assertEquals(1, clicks[0]);
        // Advances the clock by exactly the interval; the next click counts, so a gap equal to
        // MIN_INTERVAL_MS is enough.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ClickListener.MIN_INTERVAL_MS));
        button.performClick();
        assertEquals(2, clicks[0]);
    }
}
