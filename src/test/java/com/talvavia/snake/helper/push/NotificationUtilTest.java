/*
 * Feeds NotificationUtil.show push payloads as JSON strings with title, content and
 * foreground_show, then inspects Robolectric's notification manager. A second payload replaces the
 * first under the same NOTIFICATION_FLAG id instead of adding another notification. The posted
 * notification carries a channel id that the manager has registered.
 */
package com.talvavia.snake.helper.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.talvavia.snake.base.SkApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationUtilTest {

    @Test
    public void pushMessageReplacesTheShownNotification() {
        Context app = SkApplication.getInstance();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationUtil.show(app, "{\"title\":\"好友邀请\",\"content\":\"来一局\",\"foreground_show\":true}");
        NotificationUtil.show(app, "{\"title\":\"比赛开始\",\"content\":\"快来\",\"foreground_show\":true}");
        // One notification after two shows: both are posted under the same id, so the later one
        // wins.
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getNotification(NotificationUtil.NOTIFICATION_FLAG);
        // The shown title is the title field of the second payload.
        assertEquals("比赛开始", shadowOf(n).getContentTitle().toString());
    }

    @Test
    public void pushNotificationIsPostedOnAChannelTheSystemKnows() {
        Context app = SkApplication.getInstance();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationUtil.show(app, "{\"title\":\"好友邀请\",\"content\":\"来一局\",\"foreground_show\":true}");
        Notification n = shadowOf(nm).getNotification(NotificationUtil.NOTIFICATION_FLAG);
        assertNotNull("Android 8+ drops a notification without a channel", n.getChannelId());
        // A channel id alone is not enough; a channel with that id must also have been created on
        // this manager.
        assertNotNull(nm.getNotificationChannel(n.getChannelId()));
    }
}
