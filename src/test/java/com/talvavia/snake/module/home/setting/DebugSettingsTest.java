/*
 * Drives the dialog returned by DebugSettings.show for a visitor session. The dialog must show,
 * open on the operate page, store a background-music toggle in ConfigPrefs, switch pages by tab
 * index and close from its close button. Tab indices 0, 1 and 2 are expected to map to the
 * operate, game and gift-bag views in that order, and selecting another tab hides the earlier
 * page.
 */
package com.talvavia.snake.module.home.setting;

import android.app.Activity;
import android.view.View;

import com.talvavia.snake.R;
import com.talvavia.snake.helper.prefs.ConfigPrefs;
import com.talvavia.snake.module.home.HomeLogin;
import com.talvavia.snake.module.home.setting.game.GameSettingView;
import com.talvavia.snake.module.home.setting.giftbag.GiftBagCenterView;
import com.talvavia.snake.module.home.setting.operate.OperateSettingView;
import com.talvavia.snake.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DebugSettingsTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void theSettingsDialogOpensOnItsTabsAndKeepsTheSoundSwitch() throws Exception {
        HomeLogin.visitor();
        // The dialog is shown over a set-up activity, which gives it a window context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DebugSettings settings = DebugSettings.show(activity);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(settings.getPage(0) instanceof OperateSettingView);

        View music = settings.findViewById(R.id.setting_bg_voice_bt);
        // The game_bg_voc preference reads true when unset, so one click on the music switch is
        // expected to store false.
        music.performClick();
        assertFalse(ConfigPrefs.getInstance().getBoolean("game_bg_voc", true));

        settings.selectTab(1);
        assertTrue(settings.getPage(1) instanceof GameSettingView);
        // After tab 1 is selected, page 0 is GONE rather than just covered, so pages are switched
        // by visibility.
        assertEquals(View.GONE, settings.getPage(0).getVisibility());
        settings.selectTab(2);
        assertTrue(settings.getPage(2) instanceof GiftBagCenterView);

        settings.findViewById(R.id.setting_dialog_close_bt).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
