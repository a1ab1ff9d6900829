/*
 * Checks the shared GiftPlayer's queue against a GiftPlayView subclass that only records what it
 * is asked to show. Gifts queued with no view attached stay queued. Attaching starts the head gift
 * and sets GiftAnimHelper.isPlaying. Only a finish report for the gift in play advances the queue.
 * Detaching returns the unfinished gift to the front, and stop empties everything.
 */
package com.talvavia.snake.module.gift.playGift.player;

import com.talvavia.snake.base.SkApplication;
import com.talvavia.snake.config.gift.GiftModel;
import com.talvavia.snake.helper.gift.GiftAnimHelper;
import com.talvavia.snake.module.gift.playGift.GiftPlayView;
import com.talvavia.snake.module.main.model.gift.GiftInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GiftPlayerTest {

    /** records what the player asks it to play */
    static class RecordingView extends GiftPlayView {
        final List<GiftInfo> played = new ArrayList<>();

        RecordingView() {
            // The application supplies the context, so no Activity has to be built.
            super(SkApplication.getInstance());
        }

        @Override
        public void play(GiftInfo gift) {
            played.add(gift);
        }
    }

    private static GiftInfo gift(int id) {
        GiftModel model = new GiftModel();
        model.giftId = id;
        return new GiftInfo(model, 1, false);
    }

    @Test
    public void giftsPlayOneAtATimeAndWaitForAView() {
        GiftPlayer player = GiftPlayer.getInstance();
        // GiftPlayer is a singleton, so stop first clears anything an earlier test left queued or
        // playing.
        player.stop();
        GiftInfo a = gift(1), b = gift(2);
        player.play(a);
        player.play(b);
        assertEquals(2, player.getQueueSize());

        RecordingView view = new RecordingView();
        player.attach(view);
        assertSame(a, player.getCurrent());
        assertTrue(GiftAnimHelper.isPlaying);
        assertEquals(1, view.played.size());

        player.onPlayFinished(b);           // not the one playing: ignored
        assertSame(a, player.getCurrent());
        player.onPlayFinished(a);
        assertSame(b, player.getCurrent());

        // pausing the view puts the unfinished gift back in front
        player.detach(view);
        // The remaining entry is b, put back; a already left the queue when its finish was
        // reported.
        assertEquals(1, player.getQueueSize());
        assertFalse(GiftAnimHelper.isPlaying);
        player.attach(view);
        // played holds a at index 0, b at index 1 after a finished, and b again at index 2 after
        // the re-attach.
        assertSame(b, view.played.get(2));

        player.stop();
        assertEquals(0, player.getQueueSize());
        assertFalse(GiftAnimHelper.isPlaying);
    }
}
