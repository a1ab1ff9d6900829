/*
 * Drives ConnectionManager's invite delivery with a test activity that implements GameInvite.Host
 * and records each GameInvite passed to showDialog. The test connects and posts InviteFriendEvent
 * on the default EventBus. It expects one dialog while the host is resumed, none while it is
 * paused, and none after disconnect even once the host is resumed. tearDown disconnects so that a
 * failed assertion does not leave the singleton connected for later tests.
 */
package com.talvavia.snake.module.net.conn;

import android.app.Activity;

import com.talvavia.snake.online.entity.game.InviteFriendEvent;
import com.talvavia.snake.online.model.invite.GameInvite;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * A friend's invite pushed by the match server reaches the resumed home screen (a
 * GameInvite.Host) while ConnectionManager is connected, and no screen after disconnect.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionManagerTest {
    public static class HostActivity extends Activity implements GameInvite.Host {
        /**
         * Every invite that reaches this host, in arrival order.
         */
        final List<GameInvite> shown = new ArrayList<>();

        @Override
        public void showDialog(GameInvite invite) {
            shown.add(invite);
        }
    }

    @After
    public void tearDown() {
        ConnectionManager.getInstance().disconnect();
    }

    @Test
    public void invitesGoToTheResumedHost() {
        ConnectionManager.getInstance().connect();
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        InviteFriendEvent event = new InviteFriendEvent();
        event.inviteUid = "1001";
        event.groupId = 7;
        event.gameMode = 5;
        EventBus.getDefault().post(event);
        // Delivery is checked straight after post, with no wait, so it is expected to happen
        // synchronously.
        assertEquals(1, controller.get().shown.size());
        assertEquals("1001", controller.get().shown.get(0).inviteUid);
        assertEquals(7, controller.get().shown.get(0).groupId);

        // Once paused, the host no longer receives the same event, so the count stays at 1.
        controller.pause();
        EventBus.getDefault().post(event);
        assertEquals(1, controller.get().shown.size());

        // Resumed again before disconnecting, so the unchanged count that follows comes from the
        // disconnect and not from the pause.
        controller.resume();
        ConnectionManager.getInstance().disconnect();
        EventBus.getDefault().post(event);
        assertEquals(1, controller.get().shown.size());
        controller.pause().stop().destroy();
    }
}
