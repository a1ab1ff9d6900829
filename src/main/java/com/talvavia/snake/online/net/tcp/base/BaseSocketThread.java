package com.talvavia.snake.online.net.tcp.base;

import com.google.protobuf.GeneratedMessage;
import com.talvavia.snake.online.net.tcp.thread.ConnectCallback;

/**
 * A connection thread to the match server or the relay (TCP or UDP).
 */
public abstract class BaseSocketThread extends Thread {
    protected ConnectCallback connectCallback;

    public void registerConnectCallback(ConnectCallback callback) {
        this.connectCallback = callback;
    }

    public abstract void write(byte[] buffer, WriteCallback callback);

    public abstract byte[] packet(GeneratedMessage packet);

    public abstract GeneratedMessage parseMessage(byte[] buffer);

    public abstract void disconnect();
}
