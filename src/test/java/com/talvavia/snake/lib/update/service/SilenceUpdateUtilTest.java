/*
 * Drives SilenceUpdateUtil's install prompt against the fake server. setUp writes a file at the
 * local path DownloadManager uses for the download url. It then tells the server an update is
 * needed, with that url and the file's hash, and waits for UpdateManager.checkUpdate to succeed.
 * Each runOnce starts one silent-update pass and uses Robolectric's dialog list to decide whether
 * a new prompt appeared. The limits depend on the InstallShowTime and InstallShowCount
 * preferences, which lastShown rewrites before a pass. The second test checks that installApk
 * hands the installer over through a content uri.
 */
package com.talvavia.snake.lib.update.service;

import android.app.Activity;
import android.app.Dialog;
import android.os.StrictMode;

import com.google.gson.JsonObject;
import com.talvavia.snake.helper.pref.PrefUtil;
import com.talvavia.snake.lib.download.DownloadManager;
import com.talvavia.snake.lib.update.FileHashUtil;
import com.talvavia.snake.lib.update.UpdateManager;
import com.talvavia.snake.testutil.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import io.reactivex.disposables.Disposable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The silent update's install prompt: at most 3 a day, at least 3 minutes apart; its install. */
@RunWith(RobolectricTestRunner.class)
public class SilenceUpdateUtilTest {
    @Rule
    public ServerRule server = new ServerRule();

    private Activity activity;
    /**
     * Number of dialogs seen so far; runOnce compares against it to tell a new dialog from one
     * shown earlier in the test.
     */
    private int shown;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "http://upgrade.example/apk/snake-2.0.apk";
        File apk = new File(DownloadManager.getInstance().getLocalPath(url));
        apk.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(apk);
        out.write("a complete installer".getBytes());
        out.close();

        JsonObject upgrade = (JsonObject) server.server.state.get("upgrade");
        upgrade.addProperty("need_update", true);
        upgrade.addProperty("download_url", url);
        upgrade.addProperty("release_notes", "2.0");
        // The server reports the hash of the file just written, so the local download matches what
        // the server offers.
        upgrade.addProperty("qiniu_file_hash", FileHashUtil.getFileHash(apk));
        final boolean[] done = new boolean[1];
        UpdateManager.getInstance(activity).checkUpdate(new UpdateRequester.UpdateCallback() {
            public void onSuccess(com.talvavia.snake.entity.UpdateInfo info) { done[0] = true; }
            public void onFail(String msg) { }
        });
        // checkUpdate answers asynchronously; setUp waits for onSuccess before any test runs.
        ServerRule.await(() -> done[0]);
    }

    /** Runs one silent-update pass; true if it showed the install prompt. */
    private boolean runOnce() throws Exception {
        // The pass runs as an Rx stream; waiting until its Disposable is disposed means the pass
        // has ended before dialogs are counted.
        final Disposable d = SilenceUpdateUtil.startSilenceUpdate(activity);
        assertNotNull(d);
        ServerRule.await(d::isDisposed);
        Dialog latest = ShadowDialog.getLatestDialog();
        int count = ShadowDialog.getShownDialogs().size();
        // A grown count alone is not enough; the newest dialog must also still be showing.
        boolean showed = count > shown && latest != null && latest.isShowing();
        shown = count;
        // Dismissed so the next pass starts with no prompt open.
        if (showed) latest.dismiss();
        return showed;
    }

    /**
     * Records that the last prompt was agoMs before now and that countToday prompts have been
     * shown today.
     */
    private void lastShown(long agoMs, int countToday) {
        PrefUtil.getInstance().put("InstallShowTime", System.currentTimeMillis() - agoMs);
        PrefUtil.getInstance().putInt("InstallShowCount", countToday);
    }

    @Test
    public void promptsAtMostThreeTimesADayAndThreeMinutesApart() throws Exception {
        // Last prompt 4 minutes ago and none today: past the 3-minute gap and under the daily
        // limit, so a prompt is due.
        lastShown(4 * 60 * 1000, 0);
        assertTrue("a valid downloaded installer is offered", runOnce());
        // Showing the prompt raised the stored count from 0 to 1.
        assertEquals(1, PrefUtil.getInstance().getInt("InstallShowCount", 0));

        // The prompt just shown reset the last-shown time to now, so this pass falls inside the 3
        // minutes.
        assertEquals("not again within 3 minutes", false, runOnce());

        // With 2 prompts already today, a third is allowed and the count reaches 3.
        lastShown(4 * 60 * 1000, 2);
        assertTrue(runOnce());
        assertEquals(3, PrefUtil.getInstance().getInt("InstallShowCount", 0));

        // With 3 already today, a fourth is refused even though 4 minutes have passed.
        lastShown(4 * 60 * 1000, 3);
        assertEquals("not a fourth time the same day", false, runOnce());
    }

    @Test
    public void installHandsTheInstallerOverWithoutAFileUri() {
        // what Android turns on at start for an app that targets 24 or later; Robolectric doesn't
        ReflectionHelpers.callStaticMethod(StrictMode.class, "enableDeathOnFileUriExposure");
        try {
            SilenceUpdateUtil.installApk(activity, activity.getFilesDir() + "/download/snake.apk");
            // No toast means installApk reported no error. The started activity's data must use
            // the content scheme, so no file uri is exposed and StrictMode does not throw.
            assertNull(ShadowToast.getTextOfLatestToast());
            assertEquals("content", shadowOf(activity).getNextStartedActivity().getData().getScheme());
        } finally {
            // Turned off in finally so the check does not stay on for later tests, even when an
            // assertion fails.
            ReflectionHelpers.callStaticMethod(StrictMode.class, "disableDeathOnFileUriExposure");
        }
    }
}
