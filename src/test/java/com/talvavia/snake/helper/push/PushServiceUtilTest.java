/*
 * Tests how PushServiceUtil picks a push provider and registers with it, against the fake server
 * from ServerRule. The provider follows the ro.build.version.emui system property: HW when it is
 * set, MI when it is not. After init, the push id is uploaded into the visitor's user record on
 * the server. A message sent to that id through MiPushClient then shows a notification whose tap
 * opens the uri given in the payload.
 */
package com.talvavia.snake.helper.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.talvavia.snake.base.SkApplication;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.module.home.HomeLogin;
import com.talvavia.snake.testutil.ServerRule;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushServiceUtilTest {
    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void reset() {
        // Clears the property overrides so later tests see the default properties.
        ShadowSystemProperties.reset();
    }

    @Test
    public void emuiUsesHuaweiPushOtherRomsMiPush() {
        // With this value the device counts as EMUI.
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_9.1");
        PushServiceUtil.init(SkApplication.getInstance());
        assertEquals(PushServiceUtil.PUSH_CHANNEL_HW, PushServiceUtil.getPushChannel());

        ShadowSystemProperties.reset();
        // init runs again without the property and must switch to MI, so each call chooses the
        // provider afresh.
        PushServiceUtil.init(SkApplication.getInstance());
        assertEquals(PushServiceUtil.PUSH_CHANNEL_MI, PushServiceUtil.getPushChannel());
    }

    @Test
    public void miPushIdGoesWithTheUserInfoAndAMessageToItShowsANotification() throws Exception {
        // The visitor's uid keys the server record where the push id is expected to appear.
        UserInfo me = HomeLogin.visitor();
        Context app = SkApplication.getInstance();
        PushServiceUtil.init(app);
        // Registration and upload finish asynchronously, so the test waits until the server's
        // record for this uid has a push_id field.
        ServerRule.await(() -> server.server.users.get(me.uid).has("push_id"));
        String pushId = PushServiceUtil.getPushId();
        assertEquals(pushId, server.server.users.get(me.uid).get("push_id").getAsString());

        // the push service delivers a message to that id; tapping the notification opens its uri
        String uri = server.server.baseUrl() + "event";
        // sendMessage must return true for the registered id; the idle that follows runs the
        // main-looper work that posts the notification.
        assertTrue(MiPushClient.sendMessage(app, pushId, "{\"title\":\"活动\",\"content\":\"开始了\",\"uri\":\"" + uri + "\",\"foreground_show\":true}"));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(NotificationUtil.NOTIFICATION_FLAG);
        assertEquals("活动", shadowOf(n).getContentTitle().toString());
        // Sending the content intent starts an activity whose data must be the payload's uri.
        n.contentIntent.send();
        assertEquals(uri, shadowOf((Application) app).getNextStartedActivity().getDataString());
    }
}
