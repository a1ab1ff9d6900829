/*
 * Sends a report of one of another player's pictures to the server and shows a toast with the
 * outcome: a fixed confirmation on success, or the server's message on failure.
 */
package com.talvavia.snake.module.home.user.picture;

import android.content.Context;

import com.talvavia.snake.entity.PictureInfo;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.net.api.PictureApi;
import com.talvavia.snake.module.net.handler.picture.callback.PictureDeleteCallback;

import java.util.ArrayList;

/**
 * Reports another player's picture for review.
 */
public class PictureReporter {

    public static void report(Context context, String uid, String nickname, String photoId) {
        // Uses the delete callback type; the picture list it passes on success is ignored.
        PictureApi.reportPicture(uid, photoId, new PictureDeleteCallback() {
            @Override
            public void onSuccess(ArrayList<PictureInfo> result) {
                ToastUtil.show("举报成功，我们会尽快处理");
            }

            @Override
            public void onFail(String message) {
                ToastUtil.show(message);
            }
        });
    }
}
