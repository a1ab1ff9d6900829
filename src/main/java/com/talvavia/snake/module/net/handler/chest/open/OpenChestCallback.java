/*
 * Receives an OpenChestResult when a chest opens, or the failure message.
 */
package com.talvavia.snake.module.net.handler.chest.open;

public interface OpenChestCallback {
    void onSuccess(OpenChestResult result);

    void onFail(String msg);
}
