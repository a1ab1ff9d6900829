/*
 * Starts the system image picker and waits on EventBus for the upload result of the picked image.
 * Each launch creates a new launcher, and the static pending field keeps at most one registered,
 * since a new launch unregisters the previous one. When an ImageUploadedEvent arrives, the
 * launcher unregisters itself. It then either hands the URL to the avatar callback, or adds the
 * image to the picture wall and posts PictureUploadEvent with the server's list.
 */
package com.talvavia.snake.module.home.user.picture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talvavia.snake.entity.PictureInfo;
import com.talvavia.snake.helper.util.ContextUtil;
import com.talvavia.snake.module.event.PictureUploadEvent;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.main.event.upload.ImageUploadedEvent;
import com.talvavia.snake.module.net.api.PictureApi;
import com.talvavia.snake.module.net.handler.picture.callback.PictureDeleteCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * Picks an image from the album for the picture wall or the avatar. The home activity's result
 * goes through MainJumpView to the image uploader, whose ImageUploadedEvent comes back here; the
 * last pick started is the one served.
 */
public class PictureUploadLauncher {

    public interface AvatarCallback {
        void onAvatarUploaded(String url);
    }

    /** Request codes that MainJumpView hands to the image uploader. */
    public static final int REQUEST_AVATAR = 101;
    public static final int REQUEST_PICTURE = 102;

    /**
     * The one launcher registered on EventBus, or null when none is waiting.
     */
    private static PictureUploadLauncher pending;

    /**
     * Set only by launchForAvatar; when present it selects the avatar path over the picture wall.
     */
    private AvatarCallback avatarCallback;

    public static void launch(Context context) {
        start(context, REQUEST_PICTURE, new PictureUploadLauncher());
    }

    public static void launchForAvatar(Context context, AvatarCallback callback) {
        PictureUploadLauncher launcher = new PictureUploadLauncher();
        launcher.avatarCallback = callback;
        start(context, REQUEST_AVATAR, launcher);
    }

    private static void start(Context context, int requestCode, PictureUploadLauncher launcher) {
        Activity activity = ContextUtil.getActivity(context);
        // Without an activity nothing is registered, so no result is waited for.
        if (activity == null) {
            return;
        }
        if (pending != null) {
            EventBus.getDefault().unregister(pending);
        }
        pending = launcher;
        EventBus.getDefault().register(launcher);
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * EventBus's MAIN mode delivers the event on the main thread, so the callbacks below can touch
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageUploaded(ImageUploadedEvent event) {
        // Unregisters before handling so one launch serves one upload; any ImageUploadedEvent
        // reaching it is taken, whichever request code started the pick.
        EventBus.getDefault().unregister(this);
        pending = null;
        if (avatarCallback != null) {
            avatarCallback.onAvatarUploaded(event.imageUrl);
            return;
        }
        PictureApi.addPicture(event.imageUrl, new PictureDeleteCallback() {
            @Override
            public void onSuccess(ArrayList<PictureInfo> result) {
                EventBus.getDefault().post(new PictureUploadEvent(result));
            }

            @Override
            public void onFail(String message) {
                ToastUtil.show(message);
            }
        });
    }
}
