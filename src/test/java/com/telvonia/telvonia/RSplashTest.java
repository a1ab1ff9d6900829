/*
 * Tests that RSplash does not move on while it is stopped. The activity is paused and stopped, and
 * the main looper clock is run 4 seconds ahead. No activity may start, and waitingOnRestart must
 * be set. Restarting the activity then starts StartActivity and finishes the splash.
 */
package com.telvonia.telvonia;

import android.content.Intent;
import android.os.Looper;

import com.talvavia.snake.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash ad runs out, then the start screen opens; an ad left for another screen waits for the return. */
@RunWith(RobolectricTestRunner.class)
public class RSplashTest {

    @Test
    public void splashGoesOnToTheStartScreen() {
        ActivityController<RSplash> controller = Robolectric.buildActivity(RSplash.class).setup();
        RSplash splash = controller.get();
        // Pausing and stopping before the clock advances stands in for another screen being in
        // front when the delay runs out.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull("no jump while another screen is in front", shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.waitingOnRestart);

        // The restart alone starts the jump; the looper is not idled again afterwards.
        controller.restart();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
