package com.talvavia.snake.lib.update.service;

import com.talvavia.snake.entity.UpdateInfo;

/**
 * Asks the upgrade server about a newer version.
 */
public interface UpdateRequester {

    interface UpdateCallback {
        void onSuccess(UpdateInfo info);

        void onFail(String msg);
    }

    void requestUpdateInfo(UpdateCallback callback);
}
