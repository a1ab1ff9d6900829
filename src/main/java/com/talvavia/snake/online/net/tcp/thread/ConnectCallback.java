package com.talvavia.snake.online.net.tcp.thread;

/**
 * Connection events of a socket thread, posted on the main thread. Empty defaults.
 */
public abstract class ConnectCallback {
    public void onConnectSuccess() {
    }

    public void onReConnected() {
    }

    public void onDisconnected() {
    }
}
