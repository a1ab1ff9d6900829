package com.talvavia.snake.helper.jump;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.talvavia.snake.helper.track.EventTracker;
import com.talvavia.snake.module.game.util.ToastUtil;

/**
 * Opens a link of a banner or a page in the browser; from (where it was tapped) goes to the
 * statistics.
 */
public class JumpHelper {
    public static void jump(Context context, String link, int from) {
        EventTracker.track(context, "jump_link", from + " " + link);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show("无法打开链接");
        }
    }
}
