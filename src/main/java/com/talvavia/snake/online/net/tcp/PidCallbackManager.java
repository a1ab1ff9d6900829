package com.talvavia.snake.online.net.tcp;

import com.talvavia.snake.online.net.tcp.api.TCPError;

import java.util.HashMap;

/**
 * Callbacks of the requests that carry a pid, kept until the reply with that pid arrives.
 * getCallback removes the entry, so each callback is answered once (reply or timeout).
 */
public class PidCallbackManager {
    private static PidCallbackManager instance;
    private final HashMap<Integer, Callback> callbacks = new HashMap<>();

    public static synchronized PidCallbackManager getInstance() {
        if (instance == null) {
            instance = new PidCallbackManager();
        }
        return instance;
    }

    public synchronized void addCallback(int pid, Callback callback) {
        if (callback != null) {
            callbacks.put(pid, callback);
        }
    }

    public synchronized Callback getCallback(int pid) {
        return callbacks.remove(pid);
    }

    public interface Callback<T> {
        void onSuccess(T value);

        void onFail(TCPError tcpError);
    }
}
