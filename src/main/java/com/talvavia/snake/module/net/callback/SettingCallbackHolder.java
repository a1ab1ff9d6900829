/*
 * Holds Callback, told when settings change or handed a message string.
 */
package com.talvavia.snake.module.net.callback;

public class SettingCallbackHolder {

    public interface Callback {
        /**
         * 设置已更新
         */
        void onChanged();

        void onMessage(String msg);
    }
}
