package com.talvavia.snake.module.manager;

import com.talvavia.snake.module.net.HttpUtil;
import com.talvavia.snake.module.net.handler.ActivityPlanningHandler;

/**
 * The latest activity notice, kept for as long as the config's interface_expire
 * (activity_api.get_latest_activity, seconds) allows; clearCacheTime makes the next request ask
 * the server again.
 */
public class NoticeManager {
    private static NoticeManager instance;
    private ActivityPlanningHandler.NoticeInfo notice;
    private long cacheTime = 0;

    public static synchronized NoticeManager getInstance() {
        if (instance == null) {
            instance = new NoticeManager();
        }
        return instance;
    }

    public void requestNotice(final ActivityPlanningHandler.Callback callback) {
        long expireMs = ConfigManager.getInstance().mConfigInfo.expireInfo.activity_api.get_latest_activity * 1000L;
        if (cacheTime > 0 && System.currentTimeMillis() - cacheTime < expireMs) {
            callback.onSuccess(notice);
            return;
        }
        HttpUtil.getLatestActivity(new ActivityPlanningHandler.Callback() {
            @Override
            public void onSuccess(ActivityPlanningHandler.NoticeInfo noticeInfo) {
                notice = noticeInfo;
                cacheTime = System.currentTimeMillis();
                callback.onSuccess(noticeInfo);
            }

            @Override
            public void onFail(String msg) {
                callback.onFail(msg);
            }
        });
    }

    public void clearCacheTime() {
        cacheTime = 0;
    }

    /**
     * The notice's coins were claimed: the kept notice shows them as claimed.
     */
    public void setGainSuccess() {
        if (notice != null) {
            notice.type = 3;
        }
    }
}
