package com.talvavia.snake.helper.push;

import com.talvavia.snake.base.SkApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PushServiceUtilTest {

    @After
    public void reset() {
        ShadowSystemProperties.reset();
    }

    @Test
    public void emuiUsesHuaweiPushOtherRomsMiPush() {
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_9.1");
        PushServiceUtil.init(SkApplication.getInstance());
        assertEquals(PushServiceUtil.PUSH_CHANNEL_HW, PushServiceUtil.getPushChannel());

        ShadowSystemProperties.reset();
        PushServiceUtil.init(SkApplication.getInstance());
        assertEquals(PushServiceUtil.PUSH_CHANNEL_MI, PushServiceUtil.getPushChannel());
    }
}
