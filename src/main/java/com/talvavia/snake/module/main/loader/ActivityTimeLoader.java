/*
 * Asks NoticeManager for the latest activity notice and pops it up as an ActivityPlanningView
 * dialog over the current activity, at most once per activity id. The shown id is written to
 * preferences before the dialog opens, so later loads of the same notice return early. Failures
 * are dropped with no message and no retry.
 */
package com.talvavia.snake.module.main.loader;

import android.app.Activity;

import com.talvavia.snake.activity.BaseActivity;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.helper.pref.PrefManager;
import com.talvavia.snake.module.home.activityplanning.ActivityPlanningView;
import com.talvavia.snake.module.manager.NoticeManager;
import com.talvavia.snake.module.net.handler.ActivityPlanningHandler;

/**
 * The latest activity, when the home screen opens: a notice the player hasn't seen yet is shown
 * once (ActivityPlanningView).
 */
public class ActivityTimeLoader {
    public static final String KEY_SHOWN = "activity_notice_shown_id";

    public static void load() {
        NoticeManager.getInstance().requestNotice(new ActivityPlanningHandler.Callback() {
            @Override
            public void onSuccess(ActivityPlanningHandler.NoticeInfo noticeInfo) {
                Activity activity = BaseActivity.getCurrentActivity();
                // Skips when there is no notice, no live activity, or the stored id equals this
                // notice's id; the stored default of 0 also matches a notice whose id is 0.
                if (noticeInfo == null || activity == null || activity.isFinishing()
                        || PrefManager.getInstance().getInt(KEY_SHOWN, 0) == noticeInfo.activityId) {
                    return;
                }
                PrefManager.getInstance().putInt(KEY_SHOWN, noticeInfo.activityId);
                ActivityPlanningView view = new ActivityPlanningView(activity, true);
                view.update(noticeInfo);
                DialogUtil.showDialog(activity, view, 1);
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }
}
