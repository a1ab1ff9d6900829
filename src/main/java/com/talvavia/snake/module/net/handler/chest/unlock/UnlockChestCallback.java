/*
 * Receives an integer flag on success or the failure message otherwise.
 */
package com.talvavia.snake.module.net.handler.chest.unlock;

public interface UnlockChestCallback {
    /**
     * @param beRemoved 1 表示宝箱已从列表移除
     */
    void onSuccess(int beRemoved);

    void onFail(String msg);
}
