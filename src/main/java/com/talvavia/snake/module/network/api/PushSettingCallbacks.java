/*
 * Holds only the listener a push-setting request answers through.
 */
package com.talvavia.snake.module.network.api;

public class PushSettingCallbacks {

    public interface PushSettingListener {
        void onSuccess();

        void onFail(String errorMsg);
    }
}
