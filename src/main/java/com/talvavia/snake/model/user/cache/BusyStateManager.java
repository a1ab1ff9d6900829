/*
 * Keeps a local busy flag in step with the server. Each call sends a target state through
 * UserStatusApi, and the static flag changes only after the server confirms it.
 */
package com.talvavia.snake.model.user.cache;

import com.talvavia.snake.lib.error.ErrorReporter;
import com.talvavia.snake.lib.util.common.DebugLog;
import com.talvavia.snake.online.net.tcp.PidCallbackManager.Callback;
import com.talvavia.snake.online.net.tcp.api.TCPError;
import com.talvavia.snake.online.net.tcp.api.UserStatusApi;

public class BusyStateManager {

    /**
     * Last state the server accepted. It starts false and is written only from the success
     * callback.
     */
    public static boolean busy = false;

    public static void refreshBusyState(Callback<Boolean> netCallback) {
        // Resends the current flag unchanged so the server matches the local value.
        setBusyState(busy, netCallback);
    }

    public static void setBusyState(final boolean target, final Callback<Boolean> netCallback) {
        UserStatusApi.setUserBusyState(target, new Callback() {
            @Override
            public void onSuccess(Object o) {
                busy = target;
                DebugLog.log("UserStateManager busy : " + busy);
                if (netCallback != null) {
                    netCallback.onSuccess(busy);
                }
            }

            @Override
            public void onFail(TCPError error) {
                if (netCallback != null) {
                    netCallback.onFail(error);
                }
                // The caller hears of the failure first, then it is reported. The busy flag keeps
                // its previous value.
                ErrorReporter.report(new Exception("refresh_busy_state_failed,target:" + target));
            }
        });
    }

    public static void toggleBusyState(boolean state, Callback<Boolean> netCallback) {
        setBusyState(state, netCallback);
    }
}
