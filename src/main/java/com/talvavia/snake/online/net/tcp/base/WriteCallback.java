/*
 * Reports whether a socket thread's write of a buffer succeeded or failed.
 */
package com.talvavia.snake.online.net.tcp.base;

public interface WriteCallback {
    void onWriteSuccess();

    void onWriteFailed();
}
